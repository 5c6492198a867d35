/*
 * Loads one media category for a gallery screen and hands the result to its view. loadGallery
 * checks the view and the category, runs the data source request on an IO thread, and delivers the
 * map or the error on the main thread to onVideosLoaded or onLoadError. Every request is kept in
 * one CompositeSubscription, which retry clears and then unsubscribes.
 */
package com.alrovio.news.uimodule.gallery;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.global.GalleryExtras;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GalleryPresenter implements GalleryContract.Presenter {
    private final CameraDataSource dataSource;
    private final GalleryContract.View view;
    private final CompositeSubscription subscriptions;
    private final              Context            context;

    public static  GalleryPresenter create(GalleryContract.View view) {
        return new GalleryPresenter(view);
    }
    private GalleryPresenter(GalleryContract.View view) {
        this.view = view;
        context = view.getContext();
        // The data source is built from the view's context, so the view must already return a
        // context when create is called.
        dataSource = CameraDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadGallery(int categoryid) {
        // An inactive view gets no request at all, and the loading indicator is not shown.
        if (view.isInActive()) {
            return;
        }
        // only these two categories can be loaded here
        if (categoryid != GalleryExtras.mediaFlagVideo && categoryid != GalleryExtras.mediaFlagImage) {
            return;
        }
        view.showLoading(true);
        // showLoading(true) runs first; only the success path turns it off again.
        Subscription subscription = dataSource.loadAllVideos(categoryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::onVideosLoaded, this::onLoadError,GalleryPresenter::onComplete);
        subscriptions.add(subscription);
    }

    private void onVideosLoaded(Map videos) {
        view.showLoading(false);
        view.showAlbums(videos);
    }

    private void onLoadError(Throwable throwable) {
        YError error = YError.handleError(throwable);
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    private static void onComplete() {
    }


    @Override
    public void retry() {
        // clear drops running requests, and the unsubscribe then closes the composite; in RxJava 1
        // anything added to a closed composite is unsubscribed at once, so later loads deliver
        // nothing.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
