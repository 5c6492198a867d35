/*
 * Runs three network flows for the photo screen: picture upload, publish, and tag loading.
 * uploadPictures sends the local files, writes the returned server paths into the VoteModel and
 * then calls publish, so a publish starts only after a successful upload. Each request runs on the
 * io scheduler, is observed on the main thread and passes through ResponseTransformer. Every
 * request is kept in one CompositeSubscription that retry clears. Each entry point returns early
 * when the view is inactive.
 */
package com.alrovio.news.uimodule.photos;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import timber.log.Timber;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.ToastUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotosPresenterImpl implements PhotosContract.PhotosPresenter {

    public static PhotosPresenterImpl create(PhotosContract.PhotosView view) {
        return new PhotosPresenterImpl(view);
    }

    private final PhotosContract.PhotosView view;
    private final Context context;
    private final CameraDataSource dataSource;
    /**
     * Holds every live request so retry can cancel them together.
     */
    private final CompositeSubscription subscriptions;

    private PhotosPresenterImpl(PhotosContract.PhotosView view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = CameraDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void uploadPictures(List<String> pictures, VoteModel venueModel) {
        // An inactive view gets no request and no loading dialog.
        if (view.isInActive()) return;
        view.showLoading(true);
        Subscription subscription = dataSource.uploadPicture(pictures)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(baseResponse -> {
                            onPicturesUploaded(venueModel,baseResponse);
                        }, e -> {
                            onPictureUploadError(e);
                        }, () -> {
                            onUploadComplete();
                        }
                );
        subscriptions.add(subscription);
    }

    private void onPicturesUploaded(VoteModel venueModel, BaseResponse.UploadPicResponse baseResponse) {
        // Hides the dialog before publish shows it again, so the loader stays visible across both
        // steps with only a brief swap.
        view.showLoading(false);
        // Replaces the local paths with the server paths from the upload response, so the publish
        // request carries uploaded locations.
        venueModel.setPics(baseResponse.getPaths());
        publish(venueModel);
    }

    private void onPictureUploadError(Throwable e) {
        // Upload failures go to a toast, not the notice view, so the filled-in form stays on
        // screen for another try.
        YError error = YError.handleError(e);
        view.showLoading(false);
        ToastUtil.showError(context, error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    private static void onUploadComplete() {

    }

    @Override
    public void publish(VoteModel venueModel) {
        if (view.isInActive()) return;
        view.showLoading(true);
        Subscription subscription = dataSource.uploadPhotos(venueModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(baseResponse -> {
                            onPhotosPublished(baseResponse);
                        }, e -> {
                            onPublishError(e);
                        }, () -> {
                            onPublishComplete();
                        }
                );
        subscriptions.add(subscription);
    }

    private void onPhotosPublished(BaseResponse baseResponse) {
        view.showLoading(false);
        // The view then shows the pending-review toast and closes itself.
        view.onPublished();
    }

    private void onPublishError(Throwable e) {
        YError error = YError.handleError(e);
        view.showLoading(false);
        ToastUtil.showError(context, error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    private static void onPublishComplete() {

    }

    public void loadTags() {
        if (view.isInActive()) return;
        // Shows the notice view's loading state. Success hides it; failure replaces it with an
        // error that offers a retry.
        view.setNoticeVisible(true);
        Subscription subscription = dataSource
                .loadPhotoTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(baseResponse -> {
                            onTagsLoaded(baseResponse);
                        }, e -> {
                            onLoadTagsError(e);
                        }, () -> {
                            onTagsLoadComplete();
                        }
                );
        subscriptions.add(subscription);
    }

    /**
     * The raw List from the response is passed on as the view's List<String> without any check.
     */
    private void onTagsLoaded(List baseResponse) {
        view.setNoticeVisible(false);
        view.showTags(baseResponse);
    }

    private void onLoadTagsError(Throwable e) {
        // Tag failures use showError, so the user gets a retry button instead of a toast.
        YError error = YError.handleError(e);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    private static void onTagsLoadComplete() {

    }

    @Override
    public void retry() {
        // clear unsubscribes and drops the current requests. unsubscribe then closes the composite
        // itself, after which any request added later is unsubscribed as soon as it is added.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
