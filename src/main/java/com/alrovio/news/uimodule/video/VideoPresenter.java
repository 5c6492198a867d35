/*
 * Loads the video tab menus for a VideoContract view. loadMenus fetches them on an IO thread,
 * unwraps the response with ResponseTransformer, and hands the list or the error to the view on
 * the main thread. retry() cancels whatever is in flight.
 */
package com.alrovio.news.uimodule.video;

import android.content.Context;

import com.alrovio.news.data.VideoDataSource;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;

import java.util.List;

import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VideoPresenter implements VideoContract.Presenter {
    private final Context context;
    private final VideoContract.View2 view;
    private final VideoDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static VideoPresenter create(VideoContract.View2 view) {
        return new VideoPresenter(view);
    }

    private VideoPresenter(VideoContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = VideoDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMenus() {
        if (view.isInActive()) {
            return;
        }

        // The loading state is cleared only in onMenusLoaded; on failure showError replaces the
        // notice instead.
        view.setLoading(true);

        // The transformer turns the raw response into the menu list passed to onMenusLoaded.
        Subscription s = dataSource.getVideoMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onMenusLoaded, this::onMenusError, this::onCompleted);
        subscriptions.add(s);
    }

    private void onMenusLoaded(List<CityMenu.Menu> menus) {
        view.setLoading(false);
        Timber.d("menus--%s", menus);
        view.showMenus(menus);
    }

    private void onMenusError(Throwable e) {
        YError error = YError.handleError(e);
        view.showError(error);
    }

    private void onCompleted() {
    }

    @Override
    public void retry() {
        // After this the composite is closed, so any later loadMenus subscription is unsubscribed
        // as soon as it is added.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
