/*
 * Loads the main menu list for a MainContract view and returns it on the UI thread. loadMenus runs
 * a NewsDataSource request on the io scheduler, observes it on the Android main thread and passes
 * it through ResponseTransformer. On success the view's loading state is switched off and the
 * menus are shown. On failure the error is converted with YError.handleError and passed to
 * showError. Every request's Subscription goes into one CompositeSubscription, which retry clears
 * and closes.
 */
package com.alrovio.news.uimodule.main;

import android.content.Context;

import timber.log.Timber;

import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainMenuPresenter implements MainContract.Presenter {

    private final MainContract.View2 view;
    private final Context context;

    private final NewsDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static MainMenuPresenter create(MainContract.View2 view) {
        return new MainMenuPresenter(view);
    }

    private MainMenuPresenter(MainContract.View2 view) {
        this.view = view;
        this.context = view.getContext();

        dataSource = NewsDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMenus() {
        if (view.isInActive()) {
            return;
        }
        view.setLoading(true);

        Subscription subscription = dataSource.getMainMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::showMenus,this::onMenusError, MainMenuPresenter::onMenusComplete);

        subscriptions.add(subscription);
    }

    private void showMenus(List menus) {
        view.setLoading(false);
        Timber.d("menus--%s", menus);
        view.showMenus(menus);
    }

    private static void onMenusComplete() {
        // Nothing to do
    }
    private void onMenusError(Throwable de) {
        YError error = YError.handleError(de);
        view.showError(error);
    }
    /**
     * clear() unsubscribes pending requests; unsubscribe() then closes the composite, and under
     * RxJava 1 any subscription added to it afterwards is unsubscribed at once.
     */
    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }


}
