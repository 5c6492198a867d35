/*
 * Video tab screen with a search bar, a sliding tab strip and a ViewPager whose pages come from
 * the menus VideoPresenter loads. initView wires an empty pager adapter and requests the menus.
 * showMenus then builds one page per menu and binds the tab strip to the pager. A load failure
 * shows a retry notice that asks for the menus again, and the presenter's work is cancelled when
 * the fragment is destroyed.
 */
package com.alrovio.news.uimodule.video;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.base.ImmersionFragment;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.main.BaseFragmentPagerAdapter;
import com.alrovio.news.uimodule.search.SearchActivity;
import com.alrovio.news.uimodule.video.videopage.VideoPageFragment;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class VideoTabFragment extends ImmersionFragment implements VideoContract.View2 {
    public static final String TAG_VIDEO_FRAGMENT = "tag_videofragment";

    @BindView(R.id.container)
    View container;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private VideoPresenter presenter;
    private VideoPagerAdapter pagerAdapter;

    public static VideoTabFragment newInstance() {
        return new VideoTabFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_tab;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent) {
        presenter = VideoPresenter.create(this);
        // The adapter starts with a null list; pages are added only in showMenus.
        pagerAdapter = new VideoPagerAdapter(childFragmentManager, null);
        mViewPager.setAdapter(pagerAdapter);
        presenter.loadMenus();
    }

    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        for (CityMenu.Menu menu : menus) {
            BaseFragment fragment;
            // A menu with child tabs gets a VideoPageFragment built from its url. Any other menu
            // gets a VideoItemFragment showing its content list in 2 columns when isMulti is true,
            // otherwise 1.
            if (menu.hasChildTab()) {
                fragment = VideoPageFragment.newInstance(menu.getUrl(), menu.getItemTitle());
            } else {
                fragment = VideoItemFragment.newInstance(menu.getContentList(), menu.getItemTitle(), menu.isMulti() ? 2 : 1);
            }

            pagerAdapter.addItem(fragment);
        }

        // Bound after every page is added, so the strip creates a tab for each page using
        // getPageTitle.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void showError(YError error) {
        mNoticeView.setError(error).setOnRetryClickListener(this::onNavigationClick);
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        presenter.loadMenus();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Cancels the menu load before the fragment is torn down, so no result reaches a destroyed
        // view.
        presenter.retry();
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // titleBar(container) pads the top container below the status bar. Status bar icons stay
        // light, and the navigation bar is white with automatic dark icons.
        ImmersionBar.with(this)
                .titleBar(container).statusBarDarkFont(false)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.color_white_primary)
                .init();
    }

    @OnClick(R.id.ll_search)
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                SearchActivity.start(context);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static class VideoPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {
        private VideoPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm, list);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // showMenus adds only VideoPageFragment and VideoItemFragment pages, so any page that
            // is not the first kind is cast to the second.
            Fragment f = getItem(position);
            if (f instanceof VideoPageFragment) {
                return ((VideoPageFragment) f).getTitle();
            } else {
                return ((VideoItemFragment) f).getTitle();
            }
        }
    }
}
