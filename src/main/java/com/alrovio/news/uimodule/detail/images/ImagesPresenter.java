/*
 * Downloads one image URL to a local path for an ImagesContract.View2 and reports back on the main
 * thread: first the loading state, then percentage progress, then the saved path or an error. Each
 * download subscription goes into a shared CompositeSubscription so that retry can cancel all of
 * them at once.
 */
package com.alrovio.news.uimodule.detail.images;

import android.content.Context;

import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.YError;

import java.io.File;
import java.util.Map;

import timber.log.Timber;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ImagesPresenter implements ImagesContract.Presenter {

    private final UserDataSource dataSource;
    private final ImagesContract.View2 view;
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private final Context context;

    public static ImagesPresenter create(ImagesContract.View2 view){
        return new ImagesPresenter(view);
    }
    private ImagesPresenter(ImagesContract.View2 view) {
        this.view = view;
        // The context is read from the view at construction, so the view must already have one
        // when create is called.
        this.context = view.getContext();
        dataSource = UserDataSource.newInstance(context);

    }
    @Override
    public void saveImage(String url, String path) {
        // Nothing starts while the view reports itself inactive.
        if (view.isInActive()){
            return;
        }
        view.showLoading(true);
        File file = new File(path);
        // The download runs on the io scheduler, and the callbacks run on the main thread because
        // each of them touches the view.
        Subscription subscription = dataSource.downloadFile(url, path)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber(){

                    @Override
                    public void onNext(Object o) {
                        handleProgress((Map<String, Long>) o);

                    }

                    // Each emission maps fileSize and downloadProgress; the percent rounds half up
                    // by adding 0.5 before truncating. Example: 1234 of 5000 gives 24.68, plus 0.5
                    // is 25.18, so 25. Each emission also hides the loading state.
                    public void handleProgress(Map<String, Long> data) {
                        Long size = data.get("fileSize");
                        Long progress = data.get("downloadProgress");
                        Timber.d("fileSize--%s---downloadProgress--%s",size,progress);
                        int percent = (int) (((double) progress * 100 / size) + 0.5);
                        view.showLoading(false);
                        view.updateProgress(100, percent);
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("%s","下载完成");
                        view.showSavedPath(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error becomes a YError before the view sees it, and the loading
                        // state is hidden afterwards.
                        YError error = YError.handleError(e);
                        Timber.d("%s","下载错误");
                        view.showError2(error);
                        view.showLoading(false);
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void retry() {
        // clear unsubscribes and drops every pending download. Unsubscribing the composite then
        // closes it for good, so any subscription added later is unsubscribed immediately.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
