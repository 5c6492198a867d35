/*
 * Shows one tab of paged search results in a vertical list, loading each page through its
 * presenter from the menu's URL. The adapter is built before the presenter and the first request,
 * and the adapter's load-more callback asks for the next page. The presenter reads the adapter's
 * item count both to pick that page and to tell a first load from a load-more. Pages are appended
 * to the adapter, and a failed first load shows in the notice view with a retry action.
 */
package com.alrovio.news.uimodule.search.searchresult;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.SearchMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.mainnews.MainNewsAdapter;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchResultContract.View {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;

    private SearchResultPresenter presenter;
    private MainNewsAdapter adapter;
    /**
     * Set only through newInstance or setSearchMenu; loadData reads its URL, so it has to be set
     * before initView runs.
     */
    private SearchMenu searchMenu;

    public static SearchResultFragment newInstance(SearchMenu searchMenu) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setSearchMenu(searchMenu);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // The adapter must exist before the presenter searches, because search reads getDataCount
        // from it to choose the page.
        setupRecyclerView();
        presenter = SearchResultPresenter.create(this);
        loadData();
    }

    public void setSearchMenu(SearchMenu searchMenu) {
        this.searchMenu = searchMenu;
    }

    public SearchMenu getSearchMenu() {
        return searchMenu;
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
        // Starts with no data; each page is appended through showNews.
        adapter = new MainNewsAdapter(null,
                (title, newsId, url) -> onItemClick(title, newsId, url));
        mRecyclerView.setAdapter(adapter);

        // Each load-more calls loadData again, and the presenter derives the next page from the
        // current item count.
        adapter.setOnLoadMoreListener(() -> onLoadMore(), mRecyclerView);
    }

    private void onItemClick(String title, Integer newsId, String url) {
        ContentRouter.openByType(context, title, newsId, url);
    }

    private void onLoadMore() {
        loadData();
    }

    @Override
    public void showNews(List<MainNews> datas) {
        adapter.addData(datas);
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        mNoticeView.setError(error);
        mNoticeView.setError(error)
                .setOnRetryClickListener(this::onNavigationClick);
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void loadData() {
        // The menu's URL is the query sent to the presenter; with 20 items already shown it
        // fetches page 3.
        presenter.search(searchMenu.getUrl());
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public int getDataCount() {
        // Zero here makes the presenter treat the next search as a first load with the full
        // loading state.
        return adapter.getData().size();
    }

    @Override
    public void onLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // retry clears and unsubscribes the presenter's pending requests, so pending results are
        // dropped once the view is destroyed.
        presenter.retry();
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        if (adapter != null && adapter.getData() != null) {
            // Emptying the adapter's list resets the item count to zero, so the next search starts
            // again at page 1 as a first load.
            adapter.getData().clear();
        }
    }
}
