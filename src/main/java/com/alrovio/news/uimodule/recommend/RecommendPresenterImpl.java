/*
 * Loads recommended news for a channel off the main thread and hands the result to the view on the
 * main thread. Each load is tracked in one CompositeSubscription. retry clears that composite and
 * then unsubscribes it, after which the presenter starts no further loads.
 */
package com.alrovio.news.uimodule.recommend;

import android.content.Context;

import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendPresenterImpl implements RecommendContract.RecommendPresenter {

    private final RecommendContract.RecommendView view;
    private final Context context;
    private final NewsDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static RecommendPresenterImpl create(RecommendContract.RecommendView view){
        return new RecommendPresenterImpl(view);
    }

    private RecommendPresenterImpl(RecommendContract.RecommendView view) {
        this.view = view;
        this.context = view.getContext();

        this.dataSource = NewsDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadNews(String channelCode) {
        // While the view reports itself inactive, nothing is loaded and no loading state is shown.
        if (view.isInActive()) return;
        view.showLoading(true);

        Subscription subscription = dataSource.getNewsRecommend(channelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onNewsLoaded, this::onLoadError, RecommendPresenterImpl::onLoadComplete);
        subscriptions.add(subscription);
    }

    private void onNewsLoaded(List newsList) {
        view.showLoading(false);
        view.showNews(newsList);
    }

    private void onLoadError(Throwable e) {
        // The throwable is converted to a YError, shown by the view and logged at debug level.
        YError error = YError.handleError(e);
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s",error);
    }

    // 加载完成时无需额外处理
    private static void onLoadComplete() {

    }

    @Override
    public void retry() {
        subscriptions.clear();
        // Once a CompositeSubscription is unsubscribed, it unsubscribes anything added later at
        // once, so loadNews has no effect after this call.
        if (!subscriptions.isUnsubscribed()) subscriptions.unsubscribe();
    }
}
