/*
 * Shows the days of a program's week as a vertical list and keeps the episode list in step with
 * the chosen day. setWeeks replaces the days and selects the first day flagged as selected, or
 * else the first day. selectDate is also reached by tapping a row. It flags only that row and
 * hands the row's schedules to the parent TvItemFragment, which forwards them to
 * TvEpisodeFragment.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.WeekData.Schedule;
import com.alrovio.news.data.vo.WeekData.ScheduleData;

import java.util.List;

public class TvWeekFragment extends BaseFragment {

  /**
   * Position last passed to selectDate; it stays -1 until a day has been chosen.
   */
  int selectedIndex = -1;

  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  private WeekAdapter adapter;

  @Override protected int getLayoutId() {
    return R.layout.fragment_tv_week;
  }

  @Override protected void initView(LayoutInflater inflater, ViewGroup container) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    this.adapter = new WeekAdapter(null);
    mRecyclerView.setAdapter(adapter);

    adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    selectDate(position);
  }

  private void selectDate(int position) {
    selectedIndex = position;
    List<ScheduleData> scheduleGson1s = adapter.getData();
    // Exactly one row ends up flagged, so the redraw shows a single highlighted day.
    for (int i = 0; i < scheduleGson1s.size(); i++) {
      ScheduleData data = scheduleGson1s.get(i);
      data.setSelect(i == position);
    }

    adapter.notifyDataSetChanged();

    Fragment fragment = getParentFragment();
    // Schedules are passed on only when the parent is a TvItemFragment; any other host sees just
    // the highlight change.
    if (fragment instanceof TvItemFragment) {
      List<Schedule> episodes = adapter.getData().get(position).getSchedules();

      ((TvItemFragment) fragment).showEpisodes(episodes);
    }
  }

  public void setWeeks(List<ScheduleData> weeks) {
    adapter.getData().clear();
    adapter.notifyDataSetChanged();
    adapter.addData(weeks);
    // Falls back to the first day when none is flagged. With flags false, true, true, the loop
    // stops at index 1.
    int select = 0;
    for (int i = 0; i < weeks.size(); i++) {
      if(weeks.get(i).isSelect()){
        select = i;
        break;
      }
    }
    selectDate(select);
  }

  @Override protected void clearImageMemory() {
    super.clearImageMemory();
    if(adapter != null && adapter.getData() != null){
      adapter.getData().clear();
    }
  }

  private static class WeekAdapter extends BaseQuickAdapter<ScheduleData, BaseViewHolder> {

    public WeekAdapter(@Nullable List data) {
      super(R.layout.list_item_week, data);
    }

    @Override protected void convert(BaseViewHolder helper, ScheduleData item) {
      bindWeek(helper, item);
    }

    /**
     * Shows the day's date and highlights the row through the title's selected state.
     */
    protected void bindWeek(BaseViewHolder holder, ScheduleData data) {
      TextView tvTitle = (TextView) holder.getView(R.id.tv_title);

      tvTitle.setText(data.getDate());

      tvTitle.setSelected(data.isSelect());
    }
  }
}
