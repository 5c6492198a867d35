/*
 * Loads the user's history page by page and clears it, driving a HistoryContract view. loadHistory
 * reads the view's row count to choose between a first load and a load-more and to pick the page,
 * runs the request on an IO thread and answers on the main thread. The isLoadMore flag is captured
 * per request, so the success and error callbacks report to the matching view methods. All
 * requests share one CompositeSubscription that retry ends.
 */
package com.alrovio.news.uimodule.history;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.HistoryDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.MemberUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HistoryPresenter implements HistoryContract.Presenter {
    private final HistoryDataSource dataSource;
    private final HistoryContract.View2 view;
    private final              Context             context;
    private final CompositeSubscription subscriptions;

    public static HistoryPresenter create(HistoryContract.View2 view) {
        return new HistoryPresenter(view);
    }

    private HistoryPresenter(HistoryContract.View2 view) {
        this.view = view;
        context = view.getContext();
        dataSource = HistoryDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadHistory() {
        if (view.isInActive()) {
            return;
        }
        // Example: an empty list gives isLoadMore false and a full-screen loading state; 10 rows
        // give true and no loading state.
        boolean isLoadMore = view.getHistoryCount() != 0;
        if (!isLoadMore) {
            view.setLoading(true);
        }
        final String userid = MemberUtil.getUserId(context);
        // Pages hold 10 items, the same size getPageCount divides by.
        Subscription subscription = dataSource
                .getHistory(userid, getPageCount(view.getHistoryCount()),
                        10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(list -> this.onHistoryLoaded(isLoadMore, list), throwable-> this.onLoadError(isLoadMore, throwable), HistoryPresenter::onComplete);
        subscriptions.add(subscription);
    }
    private void onHistoryLoaded(boolean isLoadMore,List list) {
        if (isLoadMore) {
            view.onLoadMoreComplete();
        } else {
            view.setLoading(false);
        }
        view.showHistory(list);
    }
    private void onLoadError(boolean isLoadMore,Throwable throwable) {
        YError error = YError.handleError(throwable);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
        if (isLoadMore) {
            // During load-more an EMPTY error means there are no more pages, so the list is ended
            // rather than failed; a first-load error goes to the full error view instead.
            if (error.getErrorStatue() == ErrorStatue.EMPTY) {
                view.onLoadMoreEnd();
            } else {
                view.onLoadMoreFail();
            }
        } else {
            view.showError(error);
        }
    }
    private static void onComplete() {
    }

    @Override
    public void clearHistory() {
        if (view.isInActive()) {
            return;
        }
        // Clearing shows the same full-screen loading state as a first load.
        view.setLoading(true);
        String userid = MemberUtil.getUserId(context);
        Subscription subscription = dataSource.clearHistory(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onClearSuccess,this::onClearError, HistoryPresenter::onComplete2);
        subscriptions.add(subscription);
    }
    private void onClearSuccess(BaseResponse response) {
        view.showToast("历史清空成功");
        view.clearHistoryList();
        // After a successful clear the view gets an EMPTY error built here, so the empty notice
        // shows without another load.
        view.showError(new YError(ErrorStatue.EMPTY.code("100002"), "暂无历史记录"));
    }
    private void onClearError(Throwable throwable) {
        YError error = YError.handleError(throwable);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
        view.showError(error);
    }

    private static void onComplete2() {
    }
    @Override
    public void retry() {
        // Once unsubscribed, the composite cancels any request added later, so the presenter is
        // not reused after this.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
    // next page number to request, with 10 items per page
    private int getPageCount(int size) {
        // Example: size 0 gives ceil(0)+1 = 1, size 10 gives 2, size 15 gives ceil(1.5)+1 = 3, so
        // a partial last page counts as a full one.
        return (int) (Math.ceil(size / 10.0) + 1);
    }
}
