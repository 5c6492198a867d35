/*
 * Lists one day's schedule entries in a vertical list and lets the user switch the playing channel
 * by tapping an entry. setEpisodes replaces the list and calls refreshSelection. refreshSelection
 * marks the entry whose code equals the static TvTabFragment.currentChannelCode and scrolls to it.
 * A tap on a different, playable entry writes its code to that shared static, posts an RxBus Event
 * with code 400 carrying the schedule, then re-runs refreshSelection so the highlight moves.
 * initView must run before setEpisodes, because both use the adapter it creates.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.WeekData.Schedule;
import com.alrovio.news.uimodule.cloudtv.tvtab.TvTabFragment;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.util.StringUtils;

import java.util.List;

public class TvEpisodeFragment extends BaseFragment {

  private EpisodeAdapter adapter;

  public static TvEpisodeFragment newInstance() {

    return new TvEpisodeFragment();
  }

  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

  @Override protected int getLayoutId() {
    return R.layout.fragment_tv_episode;
  }

  @Override public void initView(LayoutInflater inflater, ViewGroup container) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    // Passing null lets the adapter start with its own empty list, so getData is non-null when
    // setEpisodes clears and refills it.
    this.adapter = new EpisodeAdapter(null);
    mRecyclerView.setAdapter(adapter);

    adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    List<Schedule> schedules = this.adapter.getData();
    String channelCode = schedules.get(position).getCode();

    // A tap on the entry that already holds the current channel code does nothing: no event is
    // posted and the selection stays as it is.
    if (StringUtils.isSameText(TvTabFragment.currentChannelCode, channelCode)) {
      return;
    }

    Schedule schedule = schedules.get(position);

    String url = null;
    // Status 20 takes its link from getPlayUrl and status 30 from getUrl. Every other status shows
    // a toast and returns without changing the current channel.
    switch (schedule.getChannelStatue()) {
    case 20:
      url = schedule.getPlayUrl();
      break;
    case 30:
      url = schedule.getUrl();
      break;
    default:
      showToast("直播未开始!");
      return;
    }

    // A matching status with a null or empty link also stops here, before the shared channel code
    // is touched.
    if (TextUtils.isEmpty(url)) {

      showToast("缺少播放链接!");
      return;
    }

    // The shared code is set before refreshSelection runs, so the tapped entry is the one it
    // marks.
    TvTabFragment.currentChannelCode = channelCode;
    RxBus.getInstance().post(new Event(400, schedule.setAutoPlay(true)));

    refreshSelection();
  }

  public void refreshSelection() {
    int selectedIndex;
    List<Schedule> schedules = adapter.getData();


    if ((schedules == null || schedules.isEmpty())) {
      return;
    }

    selectedIndex = 0;

    // Every entry's select flag is rewritten. If several codes match, the last one gives the
    // scroll index; if none match, the list scrolls to 0. For codes A, B, C with current code B,
    // only B is selected and index 1 is scrolled to.
    for (int i = 0; i < schedules.size(); i++) {
      Schedule schedule1 = schedules.get(i);
      boolean isSelect = StringUtils.isSameText(schedule1.getCode(), TvTabFragment.currentChannelCode);
      schedule1.setSelect(isSelect);
      if(isSelect){
        selectedIndex = i;
      }
    }

    final int scrollIndex = selectedIndex;
    // The scroll is posted 100 ms later, so it runs after the refresh requested below rather than
    // inside this call.
    new Handler().postDelayed(() -> scrollToSelected(scrollIndex), 100);

    adapter.notifyDataSetChanged();
  }

  private void scrollToSelected(int selectedIndex) {
    if(selectedIndex < 0){
      return;
    }
    mRecyclerView.scrollToPosition(selectedIndex);
  }

  public void setEpisodes(List<Schedule> episodes) {

    // The old rows are cleared and the change is announced before addData appends the new ones.
    // refreshSelection then sets the highlight for the new list.
    adapter.getData().clear();
    adapter.notifyDataSetChanged();
    adapter.addData(episodes);

    refreshSelection();
  }

  /**
   * Empties the adapter's list when image memory is released. The null checks cover a call made
   * before initView has created the adapter.
   */
  @Override protected void clearImageMemory() {
    super.clearImageMemory();
    if(adapter != null && adapter.getData() != null){
      adapter.getData().clear();
    }
  }

  /**
   * Binds each Schedule to list_item_tv_episode: start time plus name, a status label, and their
   * selected and enabled states.
   */
  private static class EpisodeAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder>{

    public EpisodeAdapter(@Nullable List data) {
      super(R.layout.list_item_tv_episode, data);
    }

    @Override protected void convert(BaseViewHolder helper, Schedule item) {
      bindEpisode(helper, item);
    }

    protected void bindEpisode(BaseViewHolder holder, Schedule data) {

      TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
      TextView tvLiveStatue = (TextView) holder.getView(R.id.tv_livestatue);

      tvTitle.setText(data.getStartTimeFormat() + "  " + data.getName());
      tvLiveStatue.setText(data.getChannelStatueIndictor());

      // Both views follow the select flag that refreshSelection wrote.
      tvTitle.setSelected(data.isSelect());
      tvLiveStatue.setSelected(data.isSelect());

      // The status label is enabled only when the status is not 10 and enablePlay returns true.
      tvLiveStatue.setEnabled(!(data.getChannelStatue() == 10 || !data.enablePlay()));
    }
  }
}
