/*
 * Shows one broadcast menu as a two-column grid and plays the selected item through an embedded
 * MusicPlayerFragment. The presenter loads items for the content id given at creation. showMenus
 * appends them and selects the first, autoplaying only when the parent's static currentPosition is
 * 1 and MainActivity.currentTab is 3. Tapping an item moves the select flag from the old item to
 * the new one, redraws both rows and sends a YMedia built from the item to the player. The parent
 * calls reloadSelectedItem to replay the current choice.
 */
package com.alrovio.news.uimodule.cloudtv.broadcast;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.cloudtv.CloudTvTabFragment;
import com.alrovio.news.uimodule.player.MusicPlayerFragment;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class BroadCastFragment extends BaseFragment implements BroadCastContract.BroadCastView {

    private BroadCastPresenterImpl presenter;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    private String title;
    private BroadCastAdapter adapter;
    private String contentId;
    /**
     * Index of the highlighted item in the adapter's data; selectMenu skips clearing an old row
     * only when this is -1.
     */
    int selectedIndex = 0;
    private MusicPlayerFragment musicPlayer;

    public static BroadCastFragment newInstance(String contentId, String title) {
        BroadCastFragment fragment = new BroadCastFragment();
        fragment.setTitle(title);
        fragment.setContentId(contentId);
        return fragment;
    }

    private void setContentId(String contentId) {
        this.contentId = contentId;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broadcast;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        initRecyclerView();
        presenter = BroadCastPresenterImpl.newInstance(this);
        presenter.loadBroadcasts(contentId);

        // Found by id in the child fragment manager, so this fragment's layout must contain that
        // player fragment.
        musicPlayer = (MusicPlayerFragment) childFragmentManager.findFragmentById(R.id.mucis_player_fragment);
    }

    private void initRecyclerView() {
        // Two columns, filled row by row from top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BroadCastAdapter(null);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        selectMenu(i, true);
    }

    private void selectMenu(int i, boolean autoPlay) {
        // With no adapter, no data or an index past the end, the selection stays as it is and no
        // playback starts.
        if (adapter == null || adapter.getData() == null || i >= adapter.getData().size())
            return;
        List<CityMenu.Menu> data = adapter.getData();
        // Clears the flag on the previous item and redraws its row. On the first selection, both
        // indexes are 0, so item 0 is cleared and then set again below.
        if (selectedIndex != -1) {
            CityMenu.Menu lastMenu = data.get(this.selectedIndex);
            lastMenu.setSelect(false);
            adapter.notifyItemChanged(selectedIndex);
        }

        selectedIndex = i;

        CityMenu.Menu menu = data.get(selectedIndex);
        menu.setSelect(true);
        adapter.notifyItemChanged(selectedIndex);
        // autoPlay is passed to the player unchanged: taps and reloadSelectedItem pass true, while
        // showMenus passes a value that depends on the active tab.
        musicPlayer.playMedia(new YMedia(menu.getItemCode(), menu.getUrl(), menu.getItemIcon(), menu.getCurrent(), true, false), autoPlay);
    }

    public void reloadSelectedItem() {
        selectMenu(selectedIndex, true);
    }

    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        adapter.addData(menus);
        // Appends to the adapter's list instead of replacing it. Example: with currentPosition 1
        // and currentTab 3, item 0 starts playing; on any other tab it is only selected and handed
        // to the player with autoplay off.
        selectMenu(0, CloudTvTabFragment.currentPosition == 1 && MainActivity.currentTab == 3);
    }

    @Override
    public void showError(YError error) {
        mNoticeView.setError(error).setOnRetryClickListener(this::onRetryClick);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        presenter.loadBroadcasts(contentId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends pending broadcast loads when the view is torn down.
        presenter.retry();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        if(adapter==null||adapter.getData()==null) return;
        // Empties the list in place without notifying the adapter; a later selectMenu then returns
        // early until data is added again.
        adapter.getData().clear();
    }

    private static class BroadCastAdapter extends BaseQuickAdapter<CityMenu.Menu, BaseViewHolder> {
        public BroadCastAdapter(@Nullable List<CityMenu.Menu> data) {
            super(R.layout.list_item_broadcast, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, CityMenu.Menu item) {
            bindMenuItem(helper, item);
        }

        /**
         * Shows the item title and marks the TextView selected when the item's select flag is set,
         * which is how a selection made in selectMenu appears.
         */
        protected void bindMenuItem(BaseViewHolder helper, CityMenu.Menu item) {
            TextView tvItem = (TextView) helper.getView(R.id.tv_title);
            tvItem.setText(item.getItemTitle());
            tvItem.setSelected(item.isSelect());
        }
    }


}
