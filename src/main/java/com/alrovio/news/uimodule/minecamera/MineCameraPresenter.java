/*
 * Loads pages of camera items for a view and hands the results back on the main thread.
 * loadMineCameraList picks a page number and fetches ten items from the data source on an IO
 * thread. Success goes to onLoadSuccess and failure to onLoadError, which choose view states by
 * the same isRefresh flag. Each request is held in one composite subscription, which retry clears
 * and then unsubscribes.
 */
package com.alrovio.news.uimodule.minecamera;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import timber.log.Timber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MineCameraPresenter implements MineCameraContract.Presenter {

    private final MineCameraContract.View2 view;
    private final CompositeSubscription subscriptions;
    private final CameraDataSource dataSource;
    private final Context context;

    public static MineCameraPresenter create(MineCameraContract.View2 view) {
        return new MineCameraPresenter(view);
    }

    /**
     * The context comes from the view, so the view must be able to supply one when the presenter
     * is built.
     */
    private MineCameraPresenter(MineCameraContract.View2 view) {
        this.view = view;
        context = view.getContext();
        dataSource = CameraDataSource.newInstance(this.context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMineCameraList(String type, boolean isRefresh) {
        // Returns while the view is inactive, so no request and no UI change starts for it.
        if (view.isInActive()) {
            return;
        }
        if (!isRefresh) {
            view.showLoading(true);
        }

        // With isRefresh false, the list restarts at page 1 under a loading indicator; with it
        // true, the next page follows from the count the view reports.
        int pageIndex = 0;
        if (isRefresh){
            pageIndex = calcNextPage(view.getCurrentPage());
        }else{
            pageIndex = 1;
        }

        Subscription subscription = dataSource.getMineCameraList(type, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(list -> onLoadSuccess(isRefresh, list),
                        ex -> onLoadError(isRefresh, ex),
                        MineCameraPresenter::doNothing);
        subscriptions.add(subscription);
    }

    private void onLoadSuccess(boolean isRefresh, List list) {
        if (isRefresh) {
            view.hideRefreshing();
        } else {
            view.showLoading(false);
        }

        if (!isRefresh){
            view.hideLoadMore();
        }

        view.showList(list);
    }

    private void onLoadError(boolean isRefresh, Throwable ex) {
        YError error = YError.handleError(ex);
        if (isRefresh) {
            if (error.getErrorStatue() == ErrorStatue.EMPTY) {
                view.showEmpty();
            } else {
                view.showLoadError();
            }
        } else {
            view.showError(error);
        }
        Timber.d("loadSubjtInfo --%s", error);
    }

    // Pages hold 10 items each
    private int calcNextPage(int currentCount) {
        // Rounds a partial page up before adding one: 25 items gives ceil(2.5)+1 = 4, 20 gives 3,
        // and 0 gives 1.
        return (int) (Math.ceil(currentCount / 10.0) + 1);
    }

    private static void doNothing(){

    }

    @Override
    public void retry() {
        // Once unsubscribed, an RxJava composite subscription also unsubscribes anything added to
        // it afterwards.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
