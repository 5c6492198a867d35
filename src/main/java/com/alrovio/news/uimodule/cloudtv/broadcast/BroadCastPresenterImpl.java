/*
 * Loads the broadcast items for one content id from CloudTvDataSource and passes them to the view.
 * loadBroadcasts does nothing while the view is inactive. Otherwise it shows loading, fetches on
 * the io scheduler, delivers on the main thread after ResponseTransformer, and keeps the
 * subscription in a CompositeSubscription. Success turns loading off and shows the items; failure
 * maps the throwable to YError, shows it and logs it. retry clears and unsubscribes the tracked
 * requests and is called when the fragment's view is destroyed.
 */
package com.alrovio.news.uimodule.cloudtv.broadcast;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CloudTvDataSource;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BroadCastPresenterImpl implements BroadCastContract.BroadCastPresenter {
    private final CloudTvDataSource dataSource;

    private final BroadCastContract.BroadCastView view;
    private final Context context;

    private final CompositeSubscription subscriptions;

    public static BroadCastPresenterImpl newInstance(BroadCastContract.BroadCastView view) {
        return new BroadCastPresenterImpl(view);
    }

    private BroadCastPresenterImpl(BroadCastContract.BroadCastView view) {
        this.view = view;
        // The data source is built from the view's context, so the view must have one when the
        // presenter is constructed.
        this.context = this.view.getContext();
        this.dataSource = CloudTvDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadBroadcasts(String contentId) {
        // An inactive view gets no request and no loading state.
        if (view.isInActive()) return;
        view.setLoading(true);
        Subscription subscription = dataSource.getBroadCasts(contentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onBroadcastsLoaded, this::onLoadError, BroadCastPresenterImpl::onCompleted);
        subscriptions.add(subscription);
    }

    private void onBroadcastsLoaded(List<CityMenu.Menu> menus) {
        view.setLoading(false);
        view.showMenus(menus);
    }

    private static void onCompleted() {
    }

    private void onLoadError(Throwable throwable) {
        YError error = YError.handleError(throwable);
        view.showError(error);
        timber.log.Timber.d("loadBroadcasts --%s", error);
    }

    @Override
    public void retry() {
        subscriptions.clear();
        // Once the set is unsubscribed, RxJava unsubscribes at once any subscription added to it
        // later.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
