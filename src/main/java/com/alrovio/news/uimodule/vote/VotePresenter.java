/*
 * Publishes a vote in two network steps. submitVote uploads the local pictures; onPicturesUploaded
 * puts the returned paths on the model and calls uploadVotes to send the vote. Both requests run
 * on the io scheduler, report on the main thread through ResponseTransformer, and turn the view's
 * loading dialog on and off around each step. A failure in either step becomes a YError shown by
 * the view, and success ends in the view's openCamera. All requests share one
 * CompositeSubscription that retry clears and unsubscribes.
 */
package com.alrovio.news.uimodule.vote;

import android.content.Context;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.YError;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 投票发布
 */
public class VotePresenter implements VoteContract.Presenter {

    private final Context context;

    private final VoteContract.View2 view;
    private final CameraDataSource dataSource;
    private final CompositeSubscription subscriptions;

    //=========================构造部分========================
    public static VotePresenter create(VoteContract.View2 view) {
        return new VotePresenter(view);
    }

    private VotePresenter(VoteContract.View2 view) {
        this.view = view;
        this.context = this.view.getContext();
        this.dataSource = CameraDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void submitVote(List<String> pictures, VoteModel model) {
        // An inactive view gets no upload and no loading dialog.
        if (view.isInActive()) return;
        view.showLoading(true);
        //上传图片
        Subscription subscription = dataSource.uploadPicture(pictures)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> onPicturesUploaded(model, response),
                        this::onPictureError,
                        VotePresenter::onPicturesCompleted);

        subscriptions.add(subscription);
    }

    //===============================get数据处理和完成回调================================

    private static void onPicturesCompleted() {

    }

    private void onPicturesUploaded(VoteModel model, BaseResponse.UploadPicResponse response) {
        // Loading is turned off here and turned on again by uploadVotes, so each step shows its
        // own dialog.
        view.showLoading(false);

        // The caller's model is changed in place: its local picture paths are replaced by the
        // paths the server returned.
        model.setPics(response.getPaths());
        // Starts the second step; if the view has become inactive meanwhile, uploadVotes returns
        // and the vote is not sent.
        uploadVotes(model);
    }

    private void onPictureError(Throwable errorThrowable) {
        YError error = YError.handleError(errorThrowable);
        view.showLoading(false);
        // The dialog is dismissed before the error is shown, so the user can edit and submit
        // again.
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    @Override
    public void uploadVotes(VoteModel model) {
        if (view.isInActive()) return;
        view.showLoading(true);
        //上传投票
        Subscription subscription = dataSource.uploadVotes(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(this::onVotesUploaded,
                        this::onVotesError,
                        VotePresenter::onVotesCompleted);

        subscriptions.add(subscription);
    }


    private static void onVotesCompleted() {

    }

    private void onVotesUploaded(BaseResponse response) {
        view.showLoading(false);
        // The view treats openCamera as the publish-success signal.
        view.openCamera();
    }

    private void onVotesError(Throwable errorThrowable) {
        YError error = YError.handleError(errorThrowable);
        view.showLoading(false);
        // The uploaded pictures are not sent again on their own; a new submit repeats both steps.
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            // After unsubscribe, any subscription added later is cancelled at once, so this
            // presenter can no longer start uploads.
            subscriptions.unsubscribe();
        }
    }
}
