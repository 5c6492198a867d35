/*
 * Shows a TV screen with a tab strip of channel menus above a pager, with an embedded player.
 * initView wires the pager, asks the presenter for menus at the stored url, and subscribes to the
 * RxBus event stream. showMenus then fills the pager with one TvItemFragment per menu and loads
 * the first page. A tag-400 event carries a schedule that playSchedule hands to the
 * PlayerFragment, and replaySchedule repeats the last one. onDestroyView ends both the presenter's
 * requests and the event subscription.
 */
package com.alrovio.news.uimodule.cloudtv.tvtab;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.WeekData;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.uimodule.cloudtv.tvitem.TvItemFragment;
import com.alrovio.news.uimodule.main.BaseFragmentPagerAdapter;
import com.alrovio.news.uimodule.player.PlayerFragment;
import com.alrovio.news.view.NoticeView;

import java.util.List;

import rx.Subscription;

public class TvTabFragment extends BaseFragment implements TvTabContract.View {
    /**
     * Static, so all instances and other classes share it. It holds the code of the last schedule
     * passed to playSchedule and is reset to null each time initView runs.
     */
    public static String currentChannelCode;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.copyright)
    View mCopyright;
    private String title;
    private WeekData.Schedule schedule;
    private TvTabPresenter presenter;
    private TvPagerAdapter pagerAdapter;
    private PlayerFragment playerFragment;
    private Subscription eventSubscription;
    private String url;

    /**
     * Stores url in a field for the menu request and title in a field for getTitle, which the tab
     * labels read.
     */
    public static TvTabFragment newInstance(String url, String title) {
        TvTabFragment tabFragment = new TvTabFragment();
        tabFragment.setTitle(title);
        tabFragment.setUrl(url);
        return tabFragment;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        currentChannelCode = null;
        presenter = TvTabPresenter.create(this);
        // Starts with no items; showMenus adds the pages once the menus arrive.
        pagerAdapter = new TvPagerAdapter(childFragmentManager, null);
        mViewPager.setAdapter(pagerAdapter);
        // Tabs take their labels from TvPagerAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        presenter.loadMenus(url);
        // Looked up by id in childFragmentManager. playSchedule uses it without a null check, so that
        // fragment must exist before a tag-400 event arrives.
        playerFragment = (PlayerFragment) childFragmentManager.findFragmentById(R.id.player_fragment);
        // Every Event on the bus reaches onEvent, but only tag 400 is acted on. The subscription
        // is kept so that onDestroyView can end it.
        eventSubscription = RxBus.getInstance().toObservable(Event.class).subscribe(event -> onEvent(event));
        // Each page change makes the newly selected TvItemFragment load its data.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onTabSelected(position);
            }
        });
    }

    private void onEvent(Event event) {
        if (event.getEvemtTag() == 400) {
            // Keeps the schedule so that replaySchedule can play it again later.
            schedule = ((WeekData.Schedule) event.getData());
            playSchedule(schedule);
        }
    }

    private void playSchedule(WeekData.Schedule schedule) {
        mCopyright.setVisibility(schedule.enablePlay() ? View.GONE : View.VISIBLE);
        currentChannelCode = schedule.getCode();
        if (!schedule.enablePlay()) {
            playerFragment.releasePlayer();
            return;
        }
        // Status 20 plays the live playUrl, and status 30 plays getUrl as non-live media. Any
        // other status leaves url empty and isLive false, and that media is still passed to the
        // player.
        boolean isLive = false;
        int statue = schedule.getChannelStatue();
        String url = "";
        // the channel status decides which of the schedule's urls is played
        if (statue == 20) {
            isLive = true;
            url = schedule.getPlayUrl();
        } else if (statue == 30) {
            url = schedule.getUrl();
        }

        YMedia media = new YMedia(schedule.getCode(), url, schedule.getIcon(), schedule.getName(), isLive, false);
        playerFragment.playMedia(media, schedule.isAutoPlay());
    }


    /**
     * Only the fragment at position loads; the others are left as they are. Entries that are not
     * TvItemFragment are skipped, and a position past the end of the list loads nothing.
     */
    public void onTabSelected(int position) {
        List<BaseFragment> fragments = pagerAdapter.getItems();
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (fragment instanceof TvItemFragment) {
                TvItemFragment itemFragment = (TvItemFragment) fragment;
                if (i == position) {
                    itemFragment.loadData();
                }
            }
        }
    }

    /**
     * Does nothing until a tag-400 event has supplied a schedule.
     */
    public void replaySchedule() {
        if (schedule != null) {
            playSchedule(schedule);
        }
    }


    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        // Appends one page per menu in list order to whatever the adapter already holds, then
        // explicitly loads page 0.
        for (CityMenu.Menu menu : menus) {
            TvItemFragment tvItemFragment = TvItemFragment.newInstance(menu.getUrl(), menu.getItemTitle());
            pagerAdapter.addItem(tvItemFragment);
        }
        onTabSelected(0);
    }

    @Override
    public void showError(YError error) {
        // A retry click reloads the menus from the same url and reports the click to Sensors
        // analytics.
        mNoticeView.setError(error).setOnRetryClickListener(view -> onNavigationClick(view));
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        presenter.loadMenus(url);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // retry() clears and unsubscribes the presenter's CompositeSubscription, which cancels any
        // menu request still running.
        presenter.retry();
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }

    @Override
    public void showLoading(boolean show) {
        // NoticeView.showLoadingError is used for the loading state, and clearError hides it.
        if (show) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_tab;
    }

    /**
     * Every item must be a TvItemFragment, because getPageTitle casts to it to get the tab label.
     */
    private static class TvPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {
        private TvPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm, fragments);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return ((TvItemFragment) getItem(position)).getTitle();
        }
    }
}
