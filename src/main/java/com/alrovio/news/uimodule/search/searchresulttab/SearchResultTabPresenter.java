/*
 * Looks up the result menus for a keyword and hands them to its view. Each search shows the
 * loading state, runs the request on the IO scheduler and delivers the menus or an error on the
 * main thread; success hides the loading state before showing the menus. Subscriptions live in one
 * composite that retry clears and unsubscribes.
 */
package com.alrovio.news.uimodule.search.searchresulttab;

import android.content.Context;

import com.alrovio.news.data.SearchDataSource;
import com.alrovio.news.data.vo.SearchMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchResultTabPresenter implements SearchResultTabContract.Presenter {

    private final SearchResultTabContract.View view;
    private final Context context;
    private final SearchDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static SearchResultTabPresenter create(SearchResultTabContract.View view) {
        return new SearchResultTabPresenter(view);
    }

    private SearchResultTabPresenter(SearchResultTabContract.View view) {
        this.view = view;
        this.context = this.view.getContext();
        this.dataSource = SearchDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void search(String query) {
        // An inactive view gets no loading state and no request.
        if (view.isInActive()) {
            return;
        }

        view.showLoading(true);

        // A new menu search replaces any request still pending.
        subscriptions.clear();
        Subscription subscription = dataSource.getSearchMenu(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<List<SearchMenu>>(true))
                .subscribe(news -> onSearchSuccess(news),
                        error -> onSearchError(error),
                        () -> onComplete());

        subscriptions.add(subscription);
    }

    private void onSearchSuccess(List<SearchMenu> news) {
        view.showLoading(false);
        view.showMenus(news);
    }

    private void onSearchError(Throwable error) {
        YError yError = YError.handleError(error);
        // Errors go to the view's error display, where the activity offers a retry that searches
        // the same keyword again.
        view.showError(yError);
        timber.log.Timber.d("loadSubjtInfo --%s", yError);
    }

    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    // 1-based page index for pages of 10 items
    private int calculatePage(int next) {
        // Counts 0, 10 and 15 map to pages 1, 2 and 3.
        return (int) (Math.ceil(next / 10.0) + 1.0);
    }

    private static void onComplete() {

    }
}
