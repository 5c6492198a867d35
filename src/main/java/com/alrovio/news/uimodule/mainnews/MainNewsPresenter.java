/*
 * Loads a home news tab in two steps for a MainNewsContract view: loadRecommend fetches the
 * recommend block for a menu URL, then loadNewsList fetches pages of ten items from the content
 * URL. Both requests run on the io scheduler and return on the Android main thread through
 * ResponseTransformer. Full loads toggle the view's loading state, while load-more calls use the
 * footer callbacks. Every request joins one CompositeSubscription, which retry clears.
 */
package com.alrovio.news.uimodule.mainnews;

import android.content.Context;

import timber.log.Timber;

import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.NewsRecommend;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainNewsPresenter implements MainNewsContract.Presenter {

    private final MainNewsContract.View2 view;
    private final Context context;

    private final NewsDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static MainNewsPresenter create(MainNewsContract.View2 view) {
        return new MainNewsPresenter(view);
    }

    private MainNewsPresenter(MainNewsContract.View2 view) {
        this.view = view;
        this.context = view.getContext();

        dataSource = NewsDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadRecommend(String menuUrl) {
        if (view.isInActive()) {
            return;
        }
        view.setLoading(true);

        Subscription subscription = dataSource.getMainNewsRecommend(menuUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::showRecommend,this::onRecommendError, MainNewsPresenter::onRecommendComplete);

        subscriptions.add(subscription);
    }

    private void showRecommend(NewsRecommend recommend) {
        view.setLoading(false);
        view.showRecommend(recommend);
    }

    private static void onRecommendComplete() {
        // Nothing to do
    }

    private void onRecommendError(Throwable de) {
        YError error = YError.handleError(de);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    @Override
    public void loadNewsList(String contentUrl, boolean loadMore) {
        if (view.isInActive()) {
            return;
        }
        if (!loadMore) {
            view.setLoading(true);
        }
        // The page is based on shown rows, not adapter rows, so the recommend and link-history
        // rows do not shift it; a refresh always asks for page 1.
        int page = computePageCount(view.getDisplayedCount());
        page = loadMore ? page : 1;

        Subscription subscription = dataSource.getMainNewsList(contentUrl, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(newses -> onNewsListLoaded(loadMore, newses),
                        newse -> onNewsListError(loadMore, newse), MainNewsPresenter::onNewsListComplete);

        subscriptions.add(subscription);
    }

    private static void onNewsListComplete() {
        // Nothing to do
    }

    /**
     * A refresh clears the old rows only after the new page arrives, so a failed refresh leaves
     * the list as it was.
     */
    private void onNewsListLoaded(boolean loadMore, List newses) {
        if (loadMore) {
            view.onLoadMoreComplete();
        } else {
            view.setLoading(false);
        }
        if (!loadMore) {
            view.clearNews();
        }
        view.showNews(newses);
    }

    /**
     * During load more, an EMPTY error ends paging and any other error marks the footer failed. A
     * failed full load switches loading off and shows the error.
     */
    private void onNewsListError(boolean loadMore, Throwable de) {
        YError error = YError.handleError(de);
        if (loadMore) {
            if (error.getErrorStatue() == ErrorStatue.EMPTY) {
                view.onLoadMoreEnd();
            } else {
                view.onLoadMoreFailed();
            }
        } else {
            view.setLoading(false);
            view.showError(error);
        }
        Timber.d("loadSubjtInfo --%s", error);
    }


    /**
     * Example: 0 shown rows give page 1, 10 give 1 + ceil(1.0) = 2, and 15 give 1 + 2 = 3.
     */
    private int computePageCount(int count) {
        return 1 + (int) Math.ceil(((double) (count) / 10.0));
    }

    /**
     * Called from the fragment's onDestroy. After unsubscribe(), RxJava 1 unsubscribes anything
     * added to the composite as soon as it is added.
     */
    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

}
