/*
 * Builds the main screen's tabbed pager from a menu list and keeps its first tab in step with
 * region choices. The presenter is made in onCreate; initView starts the menu request, subscribes
 * to Event objects on RxBus and sets an empty pager adapter. showMenus turns each menu into a
 * fragment by its kind and rebinds the tab layout. A tag 100 event later swaps page 0 for a news
 * fragment of the chosen menu and updates the region label. onDestroy ends both the presenter's
 * requests and the bus subscription.
 */
package com.alrovio.news.uimodule.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.base.ImmersionFragment;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.mainnews.MainNewsFragment;
import com.alrovio.news.uimodule.minecamera.MineCameraFragment;
import com.alrovio.news.uimodule.region.RegionActivity;
import com.alrovio.news.uimodule.search.SearchActivity;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.view.NoticeView;

import java.util.List;

import rx.Subscription;

public class MainFragment extends ImmersionFragment implements MainContract.View2 {

    public static final String TAG_FRAGMENT = "tag_mainfragment";
    @BindView(R.id.tab_layout)
    SlidingTabLayout     mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager            mViewPager;
    @BindView(R.id.tv_region)
    TextView             mTvRegion;
    @BindView(R.id.noticeview)
    NoticeView           mNoticeView;
    @BindView(R.id.container)
    View                 container;
    private MainPagerAdapter pagerAdapter;
    private MainMenuPresenter presenter;
    private Subscription      eventSubscription;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = MainMenuPresenter.create(this);
    }


    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        presenter.loadMenus();
        subscribeEvents();
        // A null list makes the adapter start empty; the pages arrive with showMenus.
        pagerAdapter = new MainPagerAdapter(childFragmentManager, null);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void subscribeEvents() {
        // Bus events reach onMenuEvent until onDestroy unsubscribes.
        eventSubscription = RxBus.getInstance().toObservable(Event.class).subscribe(this::onMenuEvent);
    }


    private void onMenuEvent(Event event) {
        // Only tag 100 is handled, and its data must be a CityMenu.Menu, or the cast throws.
        if (event.getEvemtTag() == 100) {
            timber.log.Timber.d("EVEMT_MENU--%s", event.getData());
            CityMenu.Menu menu = ((CityMenu.Menu) event.getData());
            if (menu != null) {
                mTvRegion.setText(menu.getItemTitle());
                // With no pages yet, only the label changes. Otherwise the pager moves to page 0
                // without animation, setItem removes the old fragment and puts the new one in its
                // place, and the tab layout is rebound so the first title shows the new menu.
                if (pagerAdapter.getItems() != null && !pagerAdapter.getItems().isEmpty()) {
                    mViewPager.setCurrentItem(0, false);
                    pagerAdapter.setItem(0, MainNewsFragment.newInstance(menu));
                    mTabLayout.setViewPager(mViewPager);
                }
            }
        }
    }

    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        // Old items are dropped first, so a reload after retry starts from an empty list.
        pagerAdapter.clearItems();
        for (CityMenu.Menu menu : menus) {
            // A mine-camera menu gets a MineCameraFragment, a menu with child tabs gets a
            // MainNewsPageFragment built from its URL and title, and any other menu gets a
            // MainNewsFragment.
            if (menu.isMineCamera()) {
                pagerAdapter.addItem(MineCameraFragment.newInstance(menu));
            }else if(menu.hasChildTab()){
                pagerAdapter.addItem(MainNewsPageFragment.newInstance2(menu.getUrl(), menu.getItemTitle()));
            }
            else {
                pagerAdapter.addItem(MainNewsFragment.newInstance(menu));
            }

        }
        mTabLayout.setViewPager(mViewPager);
        // The region label shows the first menu's title, so menus needs at least one entry.
        mTvRegion.setText(menus.get(0).getItemTitle());
    }


    @OnClick({R.id.ll_region, R.id.ll_search})
    @SensorsDataInstrumented
    public void onClick(View source) {
        // Search and region each open their own activity; the click is then reported to the
        // analytics helper.
        switch (source.getId()) {
            case R.id.ll_search:
                SearchActivity.start(context);
                break;
            case R.id.ll_region:
                RegionActivity.start(context);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(source);
    }


    @Override
    public void showError(YError error) {
        // Retry from the notice view calls loadMenus again.
        mNoticeView.setError(error)
                   .setOnRetryClickListener(this::onNavigationClick);
    }


    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        presenter.loadMenus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    @Override
    public void onDestroy() {
        // Requests and the bus subscription are ended before super.onDestroy.
        presenter.retry();
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public void initImmersionBar() {
        // The status bar gets light text, with the container padded as the title bar; dark
        // navigation bar icons are chosen automatically, and the navigation bar gets
        // color_white_primary.
        ImmersionBar.with(this).titleBar(container).statusBarDarkFont(false)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.color_white_primary)
                    .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    private static class MainPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {

        private MainPagerAdapter(FragmentManager fm, List<BaseFragment> items) {
            super(fm, items);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(final int position) {
            // News and camera pages take their title from their menu; any other item is treated as
            // a MainNewsPageFragment, which showMenus adds for menus with child tabs.
            BaseFragment fragment = getItems().get(position);
            if (fragment instanceof MainNewsFragment) {
                return ((MainNewsFragment) fragment).getMenu().getItemTitle();
            } else if (fragment instanceof MineCameraFragment) {
                return ((MineCameraFragment) fragment).getMenu().getItemTitle();
            }
            return ((MainNewsPageFragment)fragment).getTitle();
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
