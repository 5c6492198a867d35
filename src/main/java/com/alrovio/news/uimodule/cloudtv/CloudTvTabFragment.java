/*
 * Hosts the cloud TV screen: a sliding tab strip over a ViewPager whose pages come from the menus
 * the presenter loads. The first menu becomes a TvTabFragment and every later one a
 * BroadCastFragment, and the adapter titles the pages by the same split. The selected page index
 * lives in the static currentPosition, which broadcast pages read to decide whether to autoplay.
 * On each page change all players are stopped and the newly selected page is refreshed. Loading
 * and errors go through NoticeView, and the status and navigation bars are styled by orientation.
 */
package com.alrovio.news.uimodule.cloudtv;

import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.base.ImmersionFragment;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.cloudtv.broadcast.BroadCastFragment;
import com.alrovio.news.uimodule.cloudtv.tvtab.TvTabFragment;
import com.alrovio.news.uimodule.main.BaseFragmentPagerAdapter;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class CloudTvTabFragment extends ImmersionFragment implements CloudTvContract.CloudTvView {

    private CloudTvPresenterImpl presenter;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    private CloudTvPagerAdapter pagerAdapter;
    @BindView(R.id.statueBar)
    View statueBar;
    public static final String TAG_TV_FRAGMENT = "tag_tvfragment";

    /**
     * Static, so it is shared across instances and read by BroadCastFragment; refreshCurrentPage
     * treats 0 as the TV page and 1 as the broadcast page.
     */
    public static int currentPosition;

    public static CloudTvTabFragment newInstance() {
        CloudTvTabFragment fragment = new CloudTvTabFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloudtv_tab;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // Reset each time the view is built, so a rebuilt screen starts on the first page.
        currentPosition = 0;
        presenter = CloudTvPresenterImpl.newInstance(this);
        // The adapter starts empty; pages are added only when showMenus receives the loaded menus.
        pagerAdapter = new CloudTvPagerAdapter(childFragmentManager, null);
        mViewPager.setAdapter(pagerAdapter);
        presenter.loadMenus();

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Players are stopped before refreshCurrentPage runs, so the reload of the new
                // page happens after the stop.
                stopAllPlayers(CloudTvTabFragment.this);
                refreshCurrentPage();
            }

        });
    }


    /**
     * Only stops players; no page is refreshed.
     */
    public void reload() {
        stopAllPlayers(CloudTvTabFragment.this);
    }

    public void refreshCurrentPage() {
        // Any position other than 0 or 1 refreshes nothing.
        if (currentPosition == 0) {//电视界面
            refreshTvTab();
        } else if (currentPosition == 1) {//电台界面
            refreshBroadCastTab();
        }
    }

    public void refreshTvTab() {
        // This walks every fragment held by childFragmentManager, so every TvTabFragment found there is
        // reloaded.
        for (Fragment fragment : childFragmentManager.getFragments()) {
            if (fragment instanceof TvTabFragment) {
                TvTabFragment tvTabFragment = (TvTabFragment) fragment;
                tvTabFragment.replaySchedule();
            }
        }
    }

    public void refreshBroadCastTab() {
        // Like refreshTvTab, every BroadCastFragment held by the child manager replays its
        // selected item, not only the visible one.
        for (Fragment fragment : childFragmentManager.getFragments()) {
            if (fragment instanceof BroadCastFragment) {
                BroadCastFragment broadCastFragment = (BroadCastFragment) fragment;
                broadCastFragment.reloadSelectedItem();
            }
        }
    }

    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        // Example: three menus give a TvTabFragment at tab 0 and BroadCastFragments at tabs 1 and
        // 2, each built from that menu's content list and title.
        for (int i = 0; i < menus.size(); i++) {
            CityMenu.Menu menu = menus.get(i);
            BaseFragment fragment = (i == 0) ? TvTabFragment.newInstance(menu.getContentList(), menu.getItemTitle()) : BroadCastFragment.newInstance(menu.getContentList(), menu.getItemTitle());
            pagerAdapter.addItem(fragment);
        }
        // The strip is attached after all pages are added, so it reads their titles through
        // getPageTitle.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void showError(YError error) {
        // Retry reloads the whole menu list, not a single page.
        mNoticeView.setError(error).setOnRetryClickListener(this::onRetryClick);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        presenter.loadMenus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        // Ends pending menu requests before the fragment goes away.
        presenter.retry();
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // true puts the notice view into its loading state; false clears whatever the notice
            // view is showing.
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
        // Reads the activity's current orientation, so the fragment must be attached when this
        // runs.
        applyImmersionBar(getActivity().getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyImmersionBar(newConfig.orientation);
    }

    private void applyImmersionBar(int orientation) {
        if (!immersionBarEnabled()) {
            return;
        }
        boolean isLandspace = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (isLandspace) {
            ImmersionBar.with(this).reset().statusBarView(statueBar).statusBarDarkFont(true)
                    .transparentNavigationBar().transparentStatusBar().init();
        } else {
            // Portrait styling is posted to run 300 ms later on the current thread's looper.
            // Landscape styling is applied at once.
            new Handler().postDelayed(() -> applyPortraitImmersionBar(), 300);
        }
    }

    private void applyPortraitImmersionBar() {
        ImmersionBar.with(this).reset().statusBarView(statueBar).statusBarDarkFont(true)
                .autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.color_white_primary).init();
    }

    /**
     * Pager adapter whose page titles come from the fragments themselves, since the menus are not
     * kept here.
     */
    private static class CloudTvPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {
        private CloudTvPagerAdapter(FragmentManager fm, List<BaseFragment> data) {
            super(fm, data);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            Fragment item = getItem(position);
            // Any page that is not a TvTabFragment is cast to BroadCastFragment, matching the two
            // kinds showMenus creates.
            return (item instanceof TvTabFragment) ? ((TvTabFragment) item).getTitle() : ((BroadCastFragment) item).getTitle();
        }
    }

}
