/*
 * Hosts one program's weekly schedule page: a week-list child, an episode-list child and a
 * NoticeView for loading and errors. loadData asks TvItemPresenter for the program's week data,
 * and the presenter answers through showWeeks, which passes the days to TvWeekFragment. That child
 * then calls showEpisodes here to fill TvEpisodeFragment. playSchedule posts the schedule the
 * presenter picked on RxBus. programId and title are set only through newInstance.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.WeekData.Schedule;
import com.alrovio.news.data.vo.WeekData.ScheduleData;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.cloudtv.CloudTvTabFragment;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class TvItemFragment extends BaseFragment implements TvItemContract.TvItemViewContract {

  private TvItemPresenter presenter;
  private String programId;
  private String title;
  /**
   * Records a loadData call made before the presenter existed, so initView can replay it.
   */
  private boolean loadPending;

  @BindView(R.id.noticeview) NoticeView mNoticeView;
  private TvEpisodeFragment episodeFragment;
  private TvWeekFragment weekFragment;

  public static TvItemFragment newInstance(String programId, String title) {
    TvItemFragment fragment = new TvItemFragment();
    fragment.setTitle(title);
    fragment.setProgramId(programId);
    return fragment;
  }

  private void setProgramId(String programId) {
    this.programId = programId;
  }

  private void setTitle(String title) {
    this.title = title;
  }

  public CharSequence getTitle() {
    return title;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_tv_item;
  }

  @Override protected void initView(LayoutInflater inflater, ViewGroup container) {
    // Both children are found by id in the layout. initView must run before showWeeks or
    // showEpisodes, which use these fields.
    this.weekFragment = (TvWeekFragment) childFragmentManager.findFragmentById(R.id.week_fragment);
    this.episodeFragment = (TvEpisodeFragment) childFragmentManager.findFragmentById(R.id.tvepisode_fragment);

    this.presenter = TvItemPresenter.create(this);
    if (loadPending) {
      loadData();
    }
  }

  public void loadData() {
    // The first tab is selected as soon as the pager gets it, before initView has run: it loads
    // once initView has created the presenter.
    if (presenter == null) {
      loadPending = true;
      return;
    }
    presenter.loadWeekData(programId);
  }

  @Override public void showWeeks(List<ScheduleData> weeks) {

    weekFragment.setWeeks(weeks);
  }

  @Override public void showError(YError error) {

    // Tapping retry reloads the same program and reports the click to Sensors Data analytics.
    mNoticeView.setError(error).setOnRetryClickListener(v -> onNavigationClick(v));
  }

  @Override
  public void onDestroy() {

    // retry() clears and unsubscribes the presenter's subscriptions, so a load still running
    // cannot call back into this fragment after it is destroyed.
    presenter.retry();
    super.onDestroy();
  }

  @Override public void showLoading(boolean loading) {

    if (loading) {
      // NoticeView's showLoadingError serves as the loading state here, and clearError hides it
      // when the load ends.
      mNoticeView.showLoadingError();
    } else {
      mNoticeView.clearError();
    }
  }

  @SensorsDataInstrumented
  private void onNavigationClick(View v) {
    loadData();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override public void playSchedule(Schedule schedule) {
    if (schedule == null) {
      return;
    }

    // Auto-play is on only when CloudTvTabFragment.currentPosition is 0 and
    // MainActivity.currentTab is 3. Otherwise the schedule is still posted, with auto-play off.
    boolean autoPlay = CloudTvTabFragment.currentPosition == 0 && MainActivity.currentTab == 3;
    RxBus.getInstance().post(new Event(400, schedule.setAutoPlay(autoPlay)));
  }

  /**
   * Called by TvWeekFragment each time a day is selected.
   */
  public void showEpisodes(List<Schedule> episodes) {

    episodeFragment.setEpisodes(episodes);
  }
}
