/*
 * Shows one home menu tab as a refreshable, paged news list. initView creates a MainNewsPresenter,
 * which loads the recommend block from the menu's URL. showRecommend stores the content and
 * history URLs that later refreshes and load-more calls use. Presenter callbacks add rows to a
 * MainNewsAdapter and drive the refresh layout, load-more footer and NoticeView. The recommend row
 * and a link-history row sit in the adapter data but are left out of the displayed count used for
 * paging.
 */
package com.alrovio.news.uimodule.mainnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.link.LinkHistoryActivity;
import com.alrovio.news.uimodule.subject.SubjectHistoryActivity;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.UmengUtil;
import com.alrovio.news.view.LoadMoreView;
import com.alrovio.news.view.NoticeView;

import java.util.List;

/**
 * @description 主页新闻列表
 */
public class MainNewsFragment extends BaseFragment implements MainNewsContract.View2 {

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.noticeview) NoticeView mNoticeView;
    @BindView(R.id.refreshlayout) SwipeRefreshLayout mRefreshLayout;

    private MainNewsAdapter adapter;
    private String contentUrl;
    private String menuUrl;
    private String historyUrl;

    private MainNewsPresenter presenter;

    private CityMenu.Menu menu;
    private NewsRecommend recommend;
    private MainNews linkHistoryNews;

    /**
     * The menu must be set before the view is built, since initView and initRecyclerView
     * dereference it.
     */
    public static MainNewsFragment newInstance(CityMenu.Menu menu) {
        MainNewsFragment fragment = new MainNewsFragment();
        fragment.setMenu(menu);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_news;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created first because loadInitialData calls it, and the adapter exists
     * before any presenter callback adds rows.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        presenter = MainNewsPresenter.create(this);
        initRecyclerView();
        loadInitialData();

        UmengUtil.trackViewName(context, "首页_" + menu.getItemTitle());
    }

    /**
     * Copies the menu URL immediately; a null URL means loadInitialData makes no request.
     */
    public void setMenu(CityMenu.Menu menu) {
        this.menu = menu;
        this.menuUrl = this.menu.getUrl();
    }

    public CityMenu.Menu getMenu() {
        return menu;
    }

    /**
     * The adapter starts with no data, and only subject menus get the custom LoadMoreView footer.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
        adapter = new MainNewsAdapter(null, this::onItemClick);
        if (menu.isSubject()) {
            adapter.setLoadMoreView(new LoadMoreView());
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);

        mRefreshLayout.setOnRefreshListener(this::refresh);
    }

    /**
     * Types 31 and 32 come from the history rows and need historyUrl, which only showRecommend
     * sets; without it a toast is shown instead. All other types go to ContentRouter.
     */
    private void onItemClick(String itemCode, Integer itemType, String urlApi) {
        switch (itemType) {
            case 31:
                if (TextUtils.isEmpty(historyUrl)) {
                    showToast("缺少专题历史链接!");
                } else {
                    SubjectHistoryActivity.start(context, historyUrl);
                }
                break;
            case 32:
                if (TextUtils.isEmpty(historyUrl)) {
                    showToast("缺少活动历史链接!");
                } else {
                    LinkHistoryActivity.start(context, historyUrl);
                }
                break;
            default:
                ContentRouter.openByType(context, itemCode, itemType, urlApi);
                break;
        }
    }

    private void loadMore() {
        loadData(true);
    }

    private void refresh() {
        loadData(false);
    }

    @Override
    public void showNews(List<MainNews> newses) {
        adapter.addData(newses);
        // For link menus, once the list has more than three rows, a link-history row is inserted
        // at index 3. The type-32 check stops a later page from inserting another marker while one
        // already sits there.
        if (menu != null && menu.isLink() && adapter.getData().size() > 3 && adapter.getData().get(3) != null && adapter.getData().get(3).getItemType() != 32) {
            linkHistoryNews = new MainNews().setMovieType("link_history");
            adapter.addData(3, linkHistoryNews);
        }
    }

    @Override
    public void showRecommend(NewsRecommend recommend) {
        // Both URLs are saved before the branch, so the fallback loadData and later pages use this
        // response's content URL.
        this.contentUrl = recommend.getContentList();
        this.historyUrl = recommend.getHistoryList();
        if ((recommend.getRecommendList() == null || recommend.getRecommendList().isEmpty())) {
            // 没有可展示的Recommend,就当初始数据没有，进行普通的数据拉取
            loadData(false);
        } else {
            this.recommend = recommend;
            MainNews ruelt = new MainNews(recommend);
            adapter.addData(ruelt); // 将数据往后放
        }
    }

    /**
     * true ends any load-more animation and calls NoticeView.showLoadingError; false stops the
     * swipe spinner and clears NoticeView.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            adapter.loadMoreComplete();// 结束loadMoreLoading动画
            mNoticeView.showLoadingError();
        } else {
            mRefreshLayout.setRefreshing(false);
            mNoticeView.clearError();
        }
    }

    @Override
    public int getAdapterCount() {
        return adapter.getData().size();
    }

    /**
     * Example: a recommend row, a link-history row and 20 news rows give 22 adapter rows but 20
     * displayed, from which the presenter requests page 3.
     */
    @Override
    public int getDisplayedCount() {
        int dc = getAdapterCount();
        if (recommend != null) {
            dc--;
        }
        if (linkHistoryNews != null) {
            dc--;
        }
        return dc;
    }

    @Override
    public void onLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    /**
     * For subject menus, a column-history row is appended once paging reaches its end.
     */
    @Override
    public void onLoadMoreEnd() {
        adapter.loadMoreEnd();
        if (menu != null && menu.isSubject()) {
            adapter.addData(new MainNews().setMovieType("column_history"));
        }
    }

    @Override
    public void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    /**
     * presenter.retry unsubscribes pending requests, so they stop delivering results to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        presenter.retry();
        super.onDestroy();
    }

    public void loadInitialData() {
        if (menuUrl != null) {
            presenter.loadRecommend(menuUrl);
        }
    }

    /**
     * contentUrl stays null until showRecommend has run.
     */
    public void loadData(boolean loadMore) {
        presenter.loadNewsList(contentUrl, loadMore);
    }

    @Override
    public void showError(YError de) {
        super.showError(de);

        mNoticeView.setError(de)
                .setOnRetryClickListener(this::onNavigationClick);
    }

    /**
     * With rows present, retry reloads the first list page; with none, it restarts from the
     * recommend request, because the content URL may not be known yet.
     */
    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        if (getAdapterCount() > 0) {
            loadData(false);
        } else {
            loadInitialData();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Assumes the recommend row is at index 0, as it is when showRecommend added it to an empty
     * adapter; every other row, including history markers, is dropped.
     */
    @Override
    public void clearNews() {
        MainNews recommendItem = null;
        if (recommend != null) {
            recommendItem = adapter.getData().get(0);
        }
        adapter.getData().clear();
        if (recommendItem != null) {
            adapter.addData(recommendItem);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        if (adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
        }
    }
}
