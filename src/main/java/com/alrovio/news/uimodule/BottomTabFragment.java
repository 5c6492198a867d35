/*
 * Draws a five-cell bottom tab bar in a one-row grid and swaps the host's content fragments when a
 * cell is chosen. The host first passes in a FragmentManager, a container id and the content
 * fragments through addTab, then calls selectTab. Clicks on a cell go through the same selectTab
 * path. selectTab updates the selection flags on the adapter's TabItem list and notifies the
 * listener. It then maps the adapter position to a TabEntry index, whose fragment is added or
 * shown while every other added entry is hidden. The middle cell is an invisible placeholder that
 * never maps to a fragment.
 */
package com.alrovio.news.uimodule;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomTabFragment extends BaseFragment {

    /**
     * Called before the new position is stored, so both values are available; oldTab is -1 on the
     * first selection.
     */
    public interface OnTabChangeListener {
        void OnTabChange(int oldTab, int newTab);
    }

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    private TabAdapter tabAdapter;
    /**
     * Content fragments in addTab order; showTab indexes it by the mapped entry index, not by
     * adapter position.
     */
    private List<TabEntry> tabs;
    private FragmentManager fragmentManager;
    /**
     * Adapter position of the current cell, -1 until the first selectTab; selectTab compares
     * against it to drop repeats.
     */
    private int selectedTab = -1;
    private int containerId;
    private OnTabChangeListener tabChangeListener;

    public BottomTabFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_tab;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        tabs = new ArrayList<>();
        initTabs();
    }

    private void initTabs() {
        // Five spans in a vertical grid put all five tab cells in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Starts empty; the five items are added below through addData.
        tabAdapter = new TabAdapter(null);
        mRecyclerView.setAdapter(tabAdapter);

        List<TabItem> itemList = new ArrayList<>();
        itemList.add(new TabItem(R.drawable.selector_tab_home, "首页"));
        itemList.add(new TabItem(R.drawable.selector_tab_video, "视频"));
        // Position 2 placeholder: hidden but kept in the list so it still occupies a grid cell,
        // and selectTab refuses it.
        itemList.add(new TabItem(R.drawable.selector_tab_video, "视频").setVisible(false));
        itemList.add(new TabItem(R.drawable.selector_tab_tv, "云上TV"));
        itemList.add(new TabItem(R.drawable.selector_tab_me, "我的"));
        tabAdapter.addData(itemList);

        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabItemClick(adapter, view, position));
    }

    private void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectTab(position);
    }

    /**
     * Needs initView to have created the adapter, and needs setFragmentManager and addTab to have
     * run, because showTab relies on them. A position past the last item throws from the list get.
     */
    public void selectTab(int tab) {
        int oldTab = selectedTab;
        // Repeats, negative positions and the placeholder at 2 change nothing and fire no
        // listener.
        if (oldTab == tab || tab < 0 || tab == 2) {
            return; // ignore extra events
        }
        if (tabChangeListener != null) {
            tabChangeListener.OnTabChange(oldTab, tab);
        }
        selectedTab = tab;
        TabItem item = tabAdapter.getData().get(selectedTab);
        item.setSelected(true);
        // track activity
        UmengUtil.trackViewName(context, item.getTitle());

        // Clears the flag on every other item, so exactly one cell draws as selected after the
        // full rebind.
        for (int i = 0; i < tabAdapter.getData().size(); i++) {
            tabAdapter.getData().get(i).setSelected(i == selectedTab);
        }
        tabAdapter.notifyDataSetChanged();

        // Positions after the placeholder shift down by one: position 3 shows entry 2 and position
        // 4 shows entry 3, while 0 and 1 map to themselves.
        switch (selectedTab) { // this is to handle asymmetric layout: only show tabs that are mapped to any fragment
            case 0:
            case 1:
                showTab(selectedTab);
                break;
            case 3:
            case 4:
                showTab(selectedTab - 1);
                break;
        }
    }

    private void showTab(int index) {
        // The tag is the lookup key, so a fragment added once is later shown again instead of
        // being added a second time.
        String tag = tabs.get(index).getTag();
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if(f == null) {
            fragmentManager.beginTransaction().add(containerId, tabs.get(index).getFragment(), tabs.get(index).getTag()).commit();
        } else {
            fragmentManager.beginTransaction().show(f).commit();
        }
        hideOtherTabs(index);
    }

    /**
     * Each hide runs in its own transaction; entries whose fragment was never added are skipped.
     */
    private void hideOtherTabs(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                continue;
            }
            String tag = tabs.get(i).getTag();
            Fragment f = fragmentManager.findFragmentByTag(tag);
            if (f != null) {
                fragmentManager.beginTransaction().hide(f).commit();
            }
        }
    }

    public void addTab(Fragment tabFragment, String tag) {
        tabs.add(new TabEntry(tabFragment, tag));
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Pairs a content fragment with the tag used to find it in the FragmentManager.
     */
    static class TabEntry {
        Fragment fragment;
        String tag;

        private TabEntry(Fragment fragment, String tag) {
            this.fragment = fragment;
            this.tag = tag;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Display state for one bar cell; the setters return this so they can be chained when the item
     * is built.
     */
    static class TabItem {
        int iconRes;
        String title;
        boolean selected;
        boolean visible;

        public TabItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
            this.selected = false;
            this.visible = true;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isVisible() {
            return visible;
        }

        public TabItem setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public TabItem setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }
    }

    private static class TabAdapter extends BaseQuickAdapter<TabItem, BaseViewHolder> {

        public TabAdapter(@Nullable List<TabItem> data) {
            super(R.layout.list_item_bottom_tab, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TabItem item) {
            bindItem(helper, item);
        }

        /**
         * An invisible item uses INVISIBLE rather than GONE so its grid cell keeps its width and
         * the other cells stay in place.
         */
        protected void bindItem(BaseViewHolder helper, TabItem item) {
            ImageView icon = helper.getView(R.id.icon);
            icon.setImageResource(item.getIconRes());
            icon.setSelected(item.isSelected());
            TextView title = helper.getView(R.id.tv_title);
            title.setText(item.getTitle());
            title.setSelected(item.isSelected());
            View itemView = helper.getView(R.id.item_container);
            itemView.setVisibility(item.isVisible() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
