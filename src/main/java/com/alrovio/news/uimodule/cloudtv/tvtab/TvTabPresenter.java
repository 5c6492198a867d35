/*
 * Loads the TV menu list for TvTabFragment. loadMenus fetches from CloudTvDataSource on an io
 * thread and delivers on the main thread through ResponseTransformer. It then hands either the
 * list or a YError back to the view. Each request is held in a CompositeSubscription, so that
 * retry can cancel them all.
 */
package com.alrovio.news.uimodule.cloudtv.tvtab;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CloudTvDataSource;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class TvTabPresenter implements TvTabContract.Presenter {
    private final TvTabContract.View view;
    private final Context context;
    private final CloudTvDataSource dataSource;
    private final rx.subscriptions.CompositeSubscription subscriptions;

    public static TvTabPresenter create(TvTabContract.View view) {
        return new TvTabPresenter(view);
    }

    private TvTabPresenter(TvTabContract.View view) {
        this.view = view;
        // The view must already have a context when the presenter is created, because the data
        // source is built from it.
        this.context = view.getContext();
        dataSource = CloudTvDataSource.newInstance(context);
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadMenus(String url) {
        // While the view is inactive, no request is started and no loading state is shown.
        if (view.isInActive()) return;
        view.showLoading(true);
        Subscription subscription = dataSource.getTvMenus(url)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(list -> onMenusLoaded(list),
                        e -> onMenuError(e),
                        () -> onComplete());
        subscriptions.add(subscription);
    }

    private static void onComplete() {

    }

    private void onMenusLoaded(List<CityMenu.Menu> list) {
        // The loading state is hidden only on success; on error, showError is called instead.
        view.showLoading(false);
        timber.log.Timber.d("menus--%s", list);
        view.showMenus(list);
    }

    private void onMenuError(Throwable e) {
        YError error =YError.handleError(e);
        view.showError(error);
    }

    @Override
    public void retry() {
        // After unsubscribe, the composite is finished, and any request added later is cancelled
        // at once.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

}
