/*
 * Runs the web view screen's transfers on the IO scheduler and delivers their results to the view
 * on the main thread. downloadFile turns streamed progress maps into a percentage, and
 * uploadPictures reports the remote paths. uploadVideo is a two-step chain: it uploads the video,
 * then the cover, and shows both remote paths only after the second step succeeds. Every request
 * is skipped while the view is inactive, sets loading first, and joins one CompositeSubscription
 * that retry clears.
 */
package com.alrovio.news.uimodule.webview;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.YError;

import java.io.File;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WebViewPresenterImpl implements WebViewContract.WebViewPresenter {

    private final UserDataSource userDataSource;
    /**
     * Holds every in-flight request so that retry can cancel them together.
     */
    private final CompositeSubscription subscriptions;

    private final WebViewContract.WebViewView view;
    private final Context context;
    private final CameraDataSource cameraDataSource;

    public static WebViewPresenterImpl create(WebViewContract.WebViewView view) {
        return new WebViewPresenterImpl(view);
    }

    private WebViewPresenterImpl(WebViewContract.WebViewView view) {
        this.view = view;
        this.context = view.getContext();
        this.userDataSource = UserDataSource.newInstance(context);
        this.cameraDataSource = CameraDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void downloadFile(String url, String path) {
        // Returning before setLoading keeps an inactive view from being left with a loading
        // indicator.
        if (view.isInActive()) return;
        view.setLoading(true);
        // The File is used only to report its path once the download completes.
        File file = new File(path);
        Subscription subscription = userDataSource.downloadFile(url,path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Each emission is cast unchecked to a map that is read for the keys
                        // fileSize and downloadProgress.
                        updateProgress((Map<String, Long>) o);
                    }

                    public void updateProgress(Map<String, Long> map) {
                        Long fileSize = map.get("fileSize");
                        Long downloadPos = map.get("downloadProgress");
                        Timber.d("fileSize--%s---downloadProgress--%s", fileSize, downloadPos);
                        // Rounds to the nearest whole percent: 512 of 2048 bytes gives 25.0 + 0.5
                        // = 25, and 2 of 3 gives 66.67 + 0.5, which truncates to 67.
                        int progress = (int) (downloadPos * 100.0 / fileSize + 0.5);

                        // The loading indicator ends at the first progress event, and the progress
                        // display takes over from there.
                        view.setLoading(false);
                        view.showProgress(100, progress);
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("%s","下载完成");
                        view.onDownloadComplete(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        YError error = YError.handleError(e);
                        Timber.d("%s","下载错误");
                        view.showDownloadError(error);
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void retry() {
        // clear unsubscribes and drops each pending request; the composite itself is then
        // unsubscribed unless it already is.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void uploadPictures(List<String> paths) {
        if (view.isInActive()) return;
        view.setLoading(true);
        Subscription subscription = cameraDataSource.uploadPicture(paths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(this::onPicturesUploaded,
                        this::onPicturesError,
                        this::onPicturesComplete);
        subscriptions.add(subscription);
    }

    private void onPicturesUploaded(BaseResponse.UploadPicResponse response) {
        view.setLoading(false);
        view.showUploadedPaths(response.getPaths());
    }

    private void onPicturesError(Throwable e) {
        YError error = YError.handleError(e);
        view.setLoading(false);
        view.showUploadError(error);
        Timber.d("loadSubjtInfo --%s",error);
    }

    /**
     * Nothing happens on completion, because the result already arrived through
     * onPicturesUploaded.
     */
    private void onPicturesComplete() {
    }

    @Override
    public void uploadVideo(String path, String coverPath) {
        if (view.isInActive()) return;
        view.setLoading(true);
        Subscription subscription = cameraDataSource.uploadVideo(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> onVideoUploaded(coverPath, response),
                        this::onVideoError,
                        this::onVideoComplete);
        subscriptions.add(subscription);
    }

    private void onVideoUploaded(String imagePath, BaseResponse.UploadVideoResponse response) {
        view.setLoading(false);
        // Loading is switched off and then on again by the second step; if the view has become
        // inactive by then, the chain stops without showing anything.
        uploadSinglePicture(response.getPath(),imagePath);
    }

    private void onVideoError(Throwable e) {
        YError error = YError.handleError(e);
        view.setLoading(false);
        view.showUploadError(error);
        Timber.d("loadSubjtInfo --%s",error);
    }

    private void onVideoComplete() {
    }

    /**
     * videoPath is the remote path from the video upload, and imagePath is the cover path given to
     * uploadVideo.
     */
    private void uploadSinglePicture(String videoPath, String imagePath) {
        if (view.isInActive()) return;
        view.setLoading(true);
        Subscription subscription = cameraDataSource.uploadPicture(imagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> onSinglePictureUploaded(videoPath, response),
                        this::onSinglePictureError,
                        this::onSinglePictureComplete);
        subscriptions.add(subscription);
    }

    private void onSinglePictureUploaded(String videoPath, BaseResponse.UploadPicResponse response) {
        view.setLoading(false);
        String remotePath = response.getPath();
        // A failure at either step reaches showUploadError instead, and only this success shows
        // both remote paths.
        view.showVideoAndCover(videoPath, remotePath);
    }

    private void onSinglePictureError(Throwable e) {
        YError error = YError.handleError(e);
        view.setLoading(false);
        view.showUploadError(error);
        Timber.d("loadSubjtInfo --%s",error);
    }

    private void onSinglePictureComplete() {
    }

}
