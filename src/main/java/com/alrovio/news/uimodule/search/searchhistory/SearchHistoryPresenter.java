/*
 * Loads and clears the stored search history for a SearchHistoryContract view. Each action wraps
 * its SearchHistory call in a one-item Observable that runs on the io scheduler and delivers on
 * the main thread, then calls back into the view. Every subscription goes into one
 * CompositeSubscription, which retry tears down. Both actions return early while the view reports
 * itself inactive.
 */
package com.alrovio.news.uimodule.search.searchhistory;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.SearchHistory;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchHistoryPresenter implements SearchHistoryContract.Presenter {

    private final SearchHistoryContract.View2 view;

    private final Context context;

    /**
     * Holds every pending load and clear so that retry can cancel them together.
     */
    private final CompositeSubscription subscriptions;

    public static SearchHistoryPresenter create(SearchHistoryContract.View2 view) {
        return new SearchHistoryPresenter(view);
    }

    private SearchHistoryPresenter(SearchHistoryContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadHistory() {
        if (view.isInActive()) return;

        // The empty-string seed exists only to emit once, which lets the storage read run off the
        // main thread.
        Subscription subscription = Observable.just("")
                .map(s -> loadHistoryFromDb(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(list -> onHistoryLoaded(list) ,
                        ex -> onLoadError(ex) ,
                        () -> onLoadComplete()) ;

        subscriptions.add(subscription);
    }

    private List<String> loadHistoryFromDb(String s) {
        return SearchHistory.getHistory(context);
    }

    private void onHistoryLoaded(List<String> stringList) {
        // The view's adapter appends, so the old list is emptied first; otherwise each onResume
        // would duplicate every entry.
        view.clearHistoryList();
        view.showHistory(stringList);
    }

    private static void onLoadComplete() {

    }


    private void onLoadError(Throwable throwable) {
        // Errors are turned into a YError, shown by the view and logged at debug level.
        YError ye = YError.handleError(throwable);
        view.showError(ye);
        timber.log.Timber.d("loadSubjtInfo --%s", ye);
    }

    @Override
    public void retry() {
        // clear cancels the held subscriptions; unsubscribe then marks the composite itself as
        // finished.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void clearHistory() {
        if (view.isInActive()) return;

        Subscription subscription = Observable.just("")
                .map(s -> clearHistoryInDb(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(s -> onHistoryCleared(s) ,
                        ex -> onClearError(ex) ,
                        () -> onClearComplete()) ;

        subscriptions.add(subscription);
    }

    private String clearHistoryInDb(String s) {
        SearchHistory.clearHistory(context);
        // Returns the seed so that the stream emits a value and onHistoryCleared runs.
        return s;
    }

    private static void onClearComplete() {
    }


    private void onHistoryCleared(String s) {
        // Empties the shown list, then shows a confirmation toast.
        view.clearHistoryList();
        view.showToast("清除成功");
    }
    private void onClearError(Throwable throwable) {
        YError ye = YError.handleError(throwable);
        view.showError(ye);
        timber.log.Timber.d("loadSubjtInfo --%s", ye);
    }
}
