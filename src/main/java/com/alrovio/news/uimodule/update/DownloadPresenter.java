/*
 * Runs a file download for a View2 and converts its progress stream into percentage updates.
 * startDownload writes into a file from MediaFileUtils.createApkFile on an IO thread. It delivers
 * each progress map, the completion and any error to the view on the main thread. Every download
 * subscription is held in one CompositeSubscription, so retry() can cancel them all.
 */
package com.alrovio.news.uimodule.update;

import android.content.Context;

import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.MediaFileUtils;

import java.io.File;
import java.util.Map;

import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownloadPresenter implements UpdateContract.Presenter {
    private final Context context;
    private final UpdateContract.View2 view;
    private final UserDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static DownloadPresenter create(UpdateContract.View2 view) {
        return new DownloadPresenter(view);
    }

    private DownloadPresenter(UpdateContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = UserDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void startDownload(String url) {
        // An inactive view starts nothing, not even the loading state.
        if (view.isInActive()) {
            return;
        }

        view.setLoading(true);
        File file = MediaFileUtils.createApkFile(context);

        // The stream emits maps holding fileSize and downloadProgress; finishing normally means
        // the file at file's path is complete and its path goes to the view.
        Subscription s = dataSource.downloadFile(url, file.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        Map<String, Long> map = (Map<String, Long>) o;
                        showProgress(map);
                    }

                    public void showProgress(Map<String, Long> map) {
                        Long fileSize = map.get("fileSize");
                        Long downloadProgress = map.get("downloadProgress");
                        Timber.d("fileSize--%s---downloadProgress--%s", fileSize, downloadProgress);
                        // percentage, rounded to the nearest whole number
                        int percent = (int) (downloadProgress * 100d / fileSize + 0.5d);
                        // Each update clears the loading state and reports against a fixed max of
                        // 100; e.g. 1536 of 4096 bytes gives 37.5 + 0.5 = 38.0, truncated to 38.
                        view.setLoading(false);
                        view.updateProgress(100, percent);
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("%s", "下载完成");
                        view.onDownloadSuccess(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        YError error = YError.handleError(e);
                        Timber.d("%s", "下载错误");
                        view.onDownloadError(error);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void retry() {
        // clear() unsubscribes and drops current downloads; unsubscribe() then closes the
        // composite, so a later startDownload subscription is unsubscribed as soon as it is added.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
