/*
 * Shows the user's content history in a paged list and lets the user clear it. initViews builds
 * the presenter, the list and the title bar menu, then asks for the first page. Scrolling to the
 * end asks for the next page through the same loadData call, and the presenter picks the page from
 * how many rows the adapter already holds. The presenter calls back into the View2 methods here to
 * append rows, show loading or errors, and finish load-more. The clear menu item is shown only
 * while the adapter has rows.
 */
package com.alrovio.news.uimodule.history;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.mainnews.MainNewsAdapter;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.view.NoticeView;

import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryContract.View2 {

    @BindView(R.id.recyclerview)
    RecyclerView     mRecyclerView;
    @BindView(R.id.noticeview)
    NoticeView       mNoticeView;
    private HistoryPresenter presenter;
    private MainNewsAdapter adapter;
    private   View            clearMenuView;

    public static void start(Context context) {
        Intent starter = new Intent(context, HistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The presenter is created before loadData runs, since loadData calls it directly.
        presenter = HistoryPresenter.create(this);
        setupBackTitleBar(R.layout.menu_history);
        setTitleText("历史记录");
        setupRecyclerView();
        // The clear menu view must be found before updateEmptyState, which sets its visibility.
        clearMenuView = titleBar.getMenus().findViewById(R.id.clear);
        loadData();
        updateEmptyState();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
        // The adapter starts with no rows; a click passes the id, type and title to ContentRouter
        // to open the item.
        adapter = new MainNewsAdapter(null, this::onItemClick);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::onLoadMore, mRecyclerView);
    }

    private void onItemClick(String id, Integer type, String title) {
        ContentRouter.openByType(context, id, type, title);
    }

    private void onLoadMore() {
        loadData();
    }

    @Override
    public void showHistory(List<MainNews> newses) {
        // Rows are appended, not replaced: both the first load into an empty list and each later
        // page go through addData.
        adapter.addData(newses);
        updateEmptyState();
    }
    private void updateEmptyState() {
        clearMenuView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }
    @Override
    public void showError(YError error) {
        super.showError(error);
        mNoticeView.setError(error);
        mNoticeView.setError(error)
                   .setOnRetryClickListener(this::onNavigationClick);
    }

    /**
     * Retry from the notice view calls loadData again; with an empty list this asks for page 1.
     */
    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void loadData() {
        presenter.loadHistory();
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading is shown in the notice view; false clears whatever notice was there, an error
        // included.
        if (loading) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected void onMenuItemClick(int menuId) {
        if (menuId == R.id.clear) {
            // Clearing is requested only when there are rows, so an empty list sends no request.
            if (!adapter.getData().isEmpty()) {
                presenter.clearHistory();
            }
        }
    }

    @Override
    public int getHistoryCount() {
        // The presenter uses this count both to tell a first load from a load-more and to pick the
        // page.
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
    protected void onDestroy() {
        super.onDestroy();
        // retry here unsubscribes the presenter's pending requests so no callback reaches the
        // destroyed activity.
        presenter.retry();
    }

    @Override
    public void clearHistoryList() {
        // The adapter's own list is emptied in place and the adapter notified, then the clear menu
        // is hidden.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        if (adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
        }
    }
}
