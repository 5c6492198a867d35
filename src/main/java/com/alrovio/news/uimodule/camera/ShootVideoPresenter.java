/*
 * Chains three requests, each one started from the success callback of the one before, so they run
 * strictly in order. Results are carried forward as arguments: the remote video path from the
 * first step and the remote cover path from the second. Every subscription goes into one
 * CompositeSubscription, which retry clears. An error at any step ends the chain, hides the
 * loading dialog and shows a toast. Loading is shown once at the start and hidden only on the
 * final success or on an error.
 */
package com.alrovio.news.uimodule.camera;

import android.content.Context;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.VideoModel;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Publishes a recorded video in three steps: upload the video file, upload the cover picture,
 * then post the video model with the two returned paths. Any failure shows a toast and stops.
 */
public class ShootVideoPresenter implements Retryable {

    public interface ShootVideoView extends BaseView {
        void showLoading(boolean show);

        /**
         * Called after the video post succeeds.
         */
        void onPublished();
    }

    public static ShootVideoPresenter create(ShootVideoView view) {
        return new ShootVideoPresenter(view);
    }

    private final ShootVideoView view;
    private final Context context;
    private final CameraDataSource dataSource;
    private final CompositeSubscription subscriptions;

    /**
     * The context is taken from the view once and used for both the data source and the error
     * toasts.
     */
    private ShootVideoPresenter(ShootVideoView view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = CameraDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    public void publish(String title, String coverPath, String videoPath) {
        // Nothing starts for a screen that is no longer active.
        if (view.isInActive()) return;
        view.showLoading(true);
        // The true flag makes ResponseTransformer deliver any failure as AdToMainError, which
        // onError treats like any other YError.
        Subscription subscription = dataSource.uploadVideo(videoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> onVideoUploaded(title, coverPath, response),
                        this::onError,
                        ShootVideoPresenter::onComplete);
        subscriptions.add(subscription);
    }

    private void onVideoUploaded(String title, String coverPath, BaseResponse.UploadVideoResponse response) {
        // The server-side path of the uploaded video, kept for the model posted in the last step.
        String remoteVideo = response.getPath();
        Subscription subscription = dataSource.uploadPicture(coverPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(picResponse -> onCoverUploaded(title, remoteVideo, picResponse),
                        this::onError,
                        ShootVideoPresenter::onComplete);
        subscriptions.add(subscription);
    }

    private void onCoverUploaded(String title, String remoteVideo, BaseResponse.UploadPicResponse response) {
        // Combines the title, the remote video path and the remote cover path from the two
        // uploads.
        VideoModel model = new VideoModel(title, remoteVideo, response.getPath(), null);
        Subscription subscription = dataSource.uploadVideo(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(this::onVideoPosted,
                        this::onError,
                        ShootVideoPresenter::onComplete);
        subscriptions.add(subscription);
    }

    private void onVideoPosted(BaseResponse response) {
        // Loading ends here or in onError only, because onComplete does nothing.
        view.showLoading(false);
        view.onPublished();
    }

    private void onError(Throwable e) {
        // Turns the throwable into a YError so ToastUtil can show its message.
        YError error = YError.handleError(e);
        view.showLoading(false);
        ToastUtil.showError(context, error);
        Timber.d("publish video --%s", error);
    }

    /**
     * Completion needs no action, since each next step starts from the success callback.
     */
    private static void onComplete() {
    }

    @Override
    public void retry() {
        // Called from onDestroy: cancels the pending uploads.
        subscriptions.clear();
    }
}
