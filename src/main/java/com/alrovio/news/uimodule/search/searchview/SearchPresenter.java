/*
 * Fetches keyword suggestions and passes them to the view. Each request runs on the I/O scheduler,
 * is delivered on the main thread and passes through ResponseTransformer. It then ends in either
 * showSuggestions or showError. Every request's subscription goes into one CompositeSubscription.
 * retry() clears that composite and then unsubscribes it, which cancels all pending requests.
 */
package com.alrovio.news.uimodule.search.searchview;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.SearchDataSource;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchPresenter implements SearchContract.Presenter {

    private final SearchContract.View2 view;
    private final Context context;
    private final SearchDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static SearchPresenter create(SearchContract.View2 view) {
        return new SearchPresenter(view);
    }

    public SearchPresenter(SearchContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        dataSource = SearchDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadSuggestions(String keyword) {
        // An inactive view gets no request at all, so no callback can reach it.
        if (view.isInActive()) {
            return;
        }
        Subscription subscription =
                dataSource.getKeywordLenovo(keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ResponseTransformer<>(false))
                        .subscribe(this::onSuggestionsLoaded, this::onError, SearchPresenter::onLoadCompleted);
        subscriptions.add(subscription);
    }


    private static void onLoadCompleted() {}

    private void onSuggestionsLoaded(List results) {
        view.showSuggestions(results);
    }

    /**
     * Converts the throwable to a YError, shows it on the view, then logs it at debug level.
     */
    private void onError(Throwable error) {
        YError yError = YError.handleError(error);
        view.showError(yError);
        timber.log.Timber.d("loadSubjtInfo --%s", yError);
    }

    @Override
    public void retry() {
        // clear() cancels pending requests, and unsubscribe() then closes the composite. RxJava
        // unsubscribes at once anything added to a closed composite, so this presenter cannot
        // deliver further loads afterwards.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
