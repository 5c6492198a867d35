/*
 * Shows a video category page: a tab strip over a view pager of per-menu video list fragments,
 * with a recommendation banner. initView creates the presenter and the tab adapter, links the tabs
 * to the pager, then asks the presenter for the menus of menuId. The presenter answers through
 * showLoading, showMenus and showRecommend, or through showError. menuId and title are set by
 * newInstance and reused when the error view's retry is pressed. On destroy the presenter's
 * subscriptions are cleared so pending loads stop calling back.
 */
package com.alrovio.news.uimodule.video.videopage;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.main.BaseFragmentPagerAdapter;
import com.alrovio.news.uimodule.mainnews.MainNewsFragment;
import com.alrovio.news.uimodule.mainnews.holder.BannerBinder;
import com.alrovio.news.uimodule.video.VideoItemFragment;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.PairItemClickListener;
import com.alrovio.news.view.NoticeView;

import java.util.List;

/**
 * 视频分类页
 */
public class VideoPageFragment extends com.alrovio.news.base.BaseFragment implements VideoPageContract.View2 {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.ad_flag)
    View mAdFlag;
    
    /**
     * Created with a null fragment list and filled only by showMenus, one page per menu.
     */
    public VideoPageTabAdapter pagerAdapter;

    private VideoPagePresenter presenter;

    private String menuId;
    private String title;

    //======================================fragment====================================

    public static VideoPageFragment newInstance(String menuId, String title) {
        VideoPageFragment fragment = new VideoPageFragment();
        fragment.setTitle(title);
        fragment.setMenuId(menuId);
        return fragment;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // The presenter must exist before loadMenus below, and the adapter must be attached before
        // the presenter's callback reaches showMenus.
        presenter = VideoPagePresenter.create(this);
        pagerAdapter = new VideoPageTabAdapter(childFragmentManager, null);
        mViewPager.setAdapter(pagerAdapter);
        // Tabs take their labels from VideoPageTabAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        presenter.loadMenus(menuId);
    }

    @Override
    public void showError(YError error) {
        // The retry click runs onNavigationClick, which reloads with the same menu id.
        mNoticeView.setError(error).setOnRetryClickListener(this::onNavigationClick);
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        presenter.loadMenus(menuId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        // retry() clears and unsubscribes every presenter subscription, stopping in-flight loads
        // before the views go away.
        presenter.retry();
        super.onDestroy();
    }

    //======================================fragment 结束====================================


    //======================================view====================================

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            // true maps to the notice view's showLoadingError state and false to clearError.
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public void showMenus(List<CityMenu.Menu> menus) {
        // Appends pages without removing earlier ones; each page gets the menu's content list and
        // title, with 2 as the third argument for a multi menu and 1 otherwise.
        for (CityMenu.Menu menu : menus) {
            VideoItemFragment itemFragment = VideoItemFragment.newInstance(menu.getContentList(), menu.getItemTitle(), menu.isMulti() ? 2 : 1);
            pagerAdapter.addItem(itemFragment);
        }
    }

    @Override
    public void showRecommend(NewsRecommend recommend) {
        // A null recommendation, or a null or empty list, hides the banner and leaves the tabs
        // untouched; for example a list of size 0 sets the banner to GONE.
        if (recommend == null || recommend.getRecommendList() == null || recommend.getRecommendList().isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }

        // Banner clicks arrive as plain objects; they are cast to a URL string, an integer type
        // and a string extra, and ContentRouter opens the content chosen by that type.
        PairItemClickListener listener = new PairItemClickListener() {
            @Override
            public void onItemClick(Object url, Object type, Object remark) {
                openItem((String) url, (Integer) type, (String) remark);
            }

            public void openItem(String url, Integer type, String extra) {
                ContentRouter.openByType(context, url, type, extra);
            }
        };

        BannerBinder.setupBanner(banner, mAdFlag, recommend, listener);
    }


    //======================================view 结束====================================


    //=======================================其他=========================================


    public static class VideoPageTabAdapter extends BaseFragmentPagerAdapter<BaseFragment> {
        
        /**
         * Private, so only the enclosing fragment creates the adapter.
         */
        private VideoPageTabAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm, fragments);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // VideoItemFragment pages use their own title; any other page is cast to
            // MainNewsFragment and titled from its menu.
            Fragment item = getItem(position);
            if (item instanceof VideoItemFragment) {
                VideoItemFragment fragment = (VideoItemFragment) getItem(position);
                return fragment.getTitle();
            }
            MainNewsFragment newsFragment = (MainNewsFragment) item;
            return newsFragment.getMenu().getItemTitle();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_page;
    }

//=======================================其他 结束=========================================
}
