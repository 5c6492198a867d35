/*
 * Fetches the cloud TV menu list from CloudTvDataSource and hands it to the view. loadMenus runs
 * the request on the io scheduler, switches to the main thread for the callbacks, passes the
 * stream through ResponseTransformer, and keeps the subscription in a CompositeSubscription.
 * Success turns loading off and shows the menus. Failure converts the throwable to YError for the
 * view. retry clears and unsubscribes that set, and the fragment calls it when it is destroyed.
 */
package com.alrovio.news.uimodule.cloudtv;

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

public class CloudTvPresenterImpl implements CloudTvContract.CloudTvPresenter {
    private final CloudTvDataSource dataSource;

    private final CloudTvContract.CloudTvView view;
    private final Context context;

    private final CompositeSubscription subscriptions;

    public static CloudTvPresenterImpl newInstance(CloudTvContract.CloudTvView view) {
        return new CloudTvPresenterImpl(view);
    }

    private CloudTvPresenterImpl(CloudTvContract.CloudTvView view) {
        this.view = view ;
        // The view must already have a context when the presenter is built, because the data
        // source is created from it on the next line.
        this.context = this.view.getContext();
        this.dataSource = CloudTvDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMenus() {
        // Makes no request and shows no loading state while the view reports itself inactive.
        if(view.isInActive()) return;
        view.setLoading(true);
        Subscription subscription = dataSource.getCloudTvMenus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onMenusLoaded, this::onLoadError, CloudTvPresenterImpl::onCompleted);
        subscriptions.add(subscription);
    }

    private void onMenusLoaded(List<CityMenu.Menu> menus) {
        view.setLoading(false);
        timber.log.Timber.d("menus--%s", menus);
        view.showMenus(menus);
    }

    private static void onCompleted() {
    }

    private void onLoadError(Throwable throwable) {
        YError error = YError.handleError(throwable);
        view.showError(error);
    }

    @Override
    public void retry() {
        // clear unsubscribes the tracked requests. unsubscribe then marks the set itself as
        // unsubscribed, and after that RxJava unsubscribes anything added to it right away.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
