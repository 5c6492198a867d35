package com.alrovio.news.uimodule.video;

import android.content.Context;

import com.alrovio.news.data.VideoDataSource;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.network.transformer.ResponseTransformer;

import java.util.List;

import logging.core.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.o;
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
        // No request is made while the view is inactive.
        if (view.isInActive()) {
            return;
        }

        // Loading stays on until menus arrive. On error the view replaces it with the error
        // notice.
        view.setLoading(true);

        o s = dataSource.getVideoMenus()
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .z(new ResponseTransformer(false))
                .b(this::onMenusLoaded, this::onMenusError, this::onCompleted);
        // Kept so retry() can cancel the request when the view is destroyed.
        subscriptions.a(s);
    }

    private void onMenusLoaded(List<CityMenu.Menu> menus) {
        // The loading state is cleared before the pages are built.
        view.setLoading(false);
        Logger.log("menus--%s", menus);
        view.showMenus(menus);
    }

    private void onMenusError(Throwable e) {
        // Failures are converted to YError. The view shows them with a retry action that calls
        // loadMenus again.
        YError error = YError.handleError(e);
        view.showError(error);
    }

    /**
     * Nothing to do on completion, because all work happens in onMenusLoaded.
     */
    private void onCompleted() {
    }

    @Override
    public void retry() {
        // Same teardown as DownloadPresenter. The composite stays closed after this.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
