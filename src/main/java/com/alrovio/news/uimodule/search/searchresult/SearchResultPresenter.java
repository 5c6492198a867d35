/*
 * Fetches paged search results for one menu URL and reports them to its view. Pages hold 10 items,
 * and both the page number and the first-load versus load-more choice come from the view's current
 * item count, so one search method serves the first request and every later one. Work runs on the
 * IO scheduler and results return on the main thread; subscriptions are kept in one composite that
 * retry clears and unsubscribes.
 */
package com.alrovio.news.uimodule.search.searchresult;

import android.content.Context;

import com.alrovio.news.data.SearchDataSource;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchResultPresenter implements SearchResultContract.Presenter {

    private final SearchResultContract.View view;
    private final Context context;
    private final SearchDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static SearchResultPresenter create(SearchResultContract.View view) {
        return new SearchResultPresenter(view);
    }

    private SearchResultPresenter(SearchResultContract.View view) {
        this.view = view;
        this.context = this.view.getContext();
        this.dataSource = SearchDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void search(String menuUrl) {
        if (view.isInActive()) {
            return;
        }

        // An empty list means a first load, which shows the loading state; any items already
        // present make this a load-more request.
        boolean isLoadMore = view.getDataCount() != 0;
        if (!isLoadMore) {
            view.showLoading(true);
        }

        final boolean finalIsLoadMore = isLoadMore;

        Subscription subscription = dataSource.getSearchContent(menuUrl, calculatePage(view.getDataCount()), 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<List<MainNews>>(false))
                .subscribe(news -> onSearchSuccess(finalIsLoadMore, news),
                        error -> onSearchError(finalIsLoadMore, error),
                        () -> onComplete());

        subscriptions.add(subscription);
    }

    private void onSearchSuccess(boolean isLoadMore, List<MainNews> news) {
        //如果有数据，说明是底部加载
        if (isLoadMore) {
            view.onLoadMoreComplete();
        } else {
            view.showLoading(false);
        }

        view.showNews(news);
    }

    private void onSearchError(boolean isLoadMore, Throwable error) {
        YError yError = YError.handleError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", yError);

        if (isLoadMore) {
            // On load-more, an empty response marks the end of results, while any other error is
            // reported as a failed load-more.
            if (yError.getErrorStatue() == ErrorStatue.EMPTY) {
                view.onLoadMoreEnd();
            } else {
                view.onLoadMoreFail();
            }
        } else {
            // Only a failed first load reaches the view's error display.
            view.showError(yError);
        }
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
        // Counts 0, 10 and 15 give pages 1, 2 and 3.
        return (int) (Math.ceil(next / 10.0) + 1.0);
    }

    private static void onComplete() {

    }


}
