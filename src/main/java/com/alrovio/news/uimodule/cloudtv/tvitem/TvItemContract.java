/*
 * Pairs the view and the presenter for one program's weekly TV schedule: TvItemPresenter loads by
 * program id and answers through the view methods.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.WeekData.Schedule;
import com.alrovio.news.data.vo.WeekData.ScheduleData;

import java.util.List;

public interface TvItemContract {

  interface TvItemViewContract extends BaseView {

    void showWeeks(List<ScheduleData> weeks);

    /**
     * 播放有效的节目
     *
     * @param validSchedule 有效的节目
     * */
    void playSchedule(Schedule validSchedule);

    /**
     * TvItemPresenter passes true when a load starts and false once data arrives.
     */
    void showLoading(boolean loading);
  }

  interface TvItemPresenterContract extends Retryable {

    /**
     * Called with the program id from TvItemFragment.newInstance.
     */
    void loadWeekData(String programId);
  }
}
