/*
 * Shows the user's collected news in a paged list. initViews sets up the title bar and a
 * RecyclerView with a MainNewsAdapter, then triggers the first load through CollectionPresenter.
 * The presenter calls back into showCollection, the load-more methods and showError. The adapter's
 * list decides the next page and whether the clear menu item is visible. A tag-600 event on RxBus
 * removes an item that is no longer collected, and the clear menu item asks the presenter to
 * delete everything.
 */
package com.alrovio.news.uimodule.collection;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.CollectionVo;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.mainnews.MainNewsAdapter;
import com.alrovio.news.view.NoticeView;

import java.util.List;

import rx.Subscription;

public class CollectionActivity extends BaseActivity implements CollectionContract.View {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    private MainNewsAdapter adapter;
    private CollectionPresenter presenter;
    private View clearView;
    private Subscription eventSubscription;

    public static void start(Context context) {
        Intent starter = new Intent(context, CollectionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The presenter is created first, because loadCollection further down depends on it.
        presenter = CollectionPresenter.create(this);
        setupBackTitleBar(R.layout.menu_history);
        setTitleText("我的收藏");
        initRecyclerView();
        // Must run after initRecyclerView, because updateClearVisibility reads the adapter's data.
        clearView = titleBar.getMenus().findViewById(R.id.clear);
        updateClearVisibility();
        loadCollection();
        // Every bus Event is delivered here, but onEvent only handles tag 600.
        eventSubscription = RxBus.getInstance().toObservable(Event.class).subscribe(event -> onEvent(event));

    }

    private void onEvent(Event event) {
        if (event.getEvemtTag()==600){
            Object object=event.getData();
            if (object instanceof CollectionVo){
                CollectionVo collectionVo = (CollectionVo) object;
                String code = collectionVo.getCode();
                MainNews mainNews=new MainNews().setItemCode(code);
                // indexOf compares against a MainNews holding only the item code, so the match
                // depends on how MainNews defines equals.
                int index=adapter.getData().indexOf(mainNews);
                // An item is removed only when it is present and the event says it is no longer
                // collected. When the last item goes, the EMPTY error is shown and the clear item
                // is hidden.
                if (index!=-1&&!collectionVo.isCollection()){
                    adapter.getData().remove(index);
                    adapter.notifyDataSetChanged();
                    if (adapter.getData().size() <= 0) {
                        YError error=new YError(ErrorStatue.EMPTY.code("100002"), "暂无收藏");
                        showError(error);
                        updateClearVisibility();
                    }
                }
            }
        }

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(context));
        // A click on an item opens it through ContentRouter, using its code, data type and source
        // info.
        adapter = new MainNewsAdapter(null, (itemCode, dataType, srcInfo) -> openDetail(itemCode, dataType, srcInfo));
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Load-more calls the same loadCollection. The presenter sees a non-zero getItemCount and
        // treats the call as a next-page request.
        adapter.setOnLoadMoreListener(() -> onLoadMore(), mRecyclerView);
    }

    private void openDetail(String itemCode, Integer dataType, String srcInfo) {
        ContentRouter.openByType(context, itemCode, dataType, srcInfo);
    }

    private void onLoadMore() {
        loadCollection();
    }

    @Override
    public void showCollection(List<MainNews> list) {
        // New items are appended to the end of the list, and the clear item is shown once the list
        // has data.
        adapter.addData(list);
        updateClearVisibility();
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        mNoticeView.setError(error);
        mNoticeView.setError(error).setOnRetryClickListener(view -> onNavigationClick(view));
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        loadCollection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Entry point for initViews, load-more and the retry button.
     */
    public void loadCollection() {
        presenter.loadCollection();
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
    protected void onMenuItemClick(int itemId) {
        if (itemId == R.id.clear) {
            // Clearing an already empty list sends no request.
            if (!adapter.getData().isEmpty()) {
                presenter.clearCollection();
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getData().size();
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.retry();
        // Ends the bus subscription after the presenter's requests have been cancelled.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }

    @Override
    public void clearList() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        updateClearVisibility();
    }

    private void updateClearVisibility() {
        clearView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        // Drops the adapter's items when image memory is released.
        if (adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
        }
    }
}
