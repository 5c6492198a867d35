/*
 * Sends feedback text for the signed-in user and reports progress to the view. submitFeedback
 * checks that the view is active and the text is non-empty, shows loading, and starts the request
 * on an IO thread with results delivered on the main thread. Each subscription goes into one
 * composite so retry can cancel them all.
 */
package com.alrovio.news.uimodule.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.MemberUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeedBackPresenter implements FeedBackContract.Presenter {

    private final Context context;
    private final UserDataSource userDataSource;
    private final FeedBackContract.View view;
    private final CompositeSubscription subscriptions;

    public static FeedBackPresenter create(FeedBackContract.View view) {
        return new FeedBackPresenter(view);
    }

    private FeedBackPresenter(FeedBackContract.View view) {
        this.view = view;
        this.context = this.view.getContext();
        userDataSource = UserDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }



    public void submitFeedback(String content) {
        // Nothing is sent or shown once the view reports itself inactive.
        if (view.isInActive())
            return;
        if (isAnyEmpty(content)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "内容不能为空!"));
            return;
        }
        view.showLoading(true);
        String userId = MemberUtil.getUserId(context);
        Subscription subscription = userDataSource.feedback(userId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(this::onFeedbackSuccess, this::onFeedbackError, FeedBackPresenter::onSubmitComplete);
        // Tracked so that retry can cancel it.
        subscriptions.add(subscription);
    }

    private void onFeedbackSuccess(BaseResponse response) {
        view.showLoading(false);
        view.showToast("反馈提交成功!");
        view.goBack();
    }

    private static void onSubmitComplete() {

    }

    private void onFeedbackError(Throwable errcode) {
        view.showLoading(false);
        // The throwable is converted into a YError before it is shown and logged.
        YError error = YError.handleError(errcode);
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    @Override
    public void retry() {
        // Once unsubscribed, the composite cancels any subscription added later at once, so no new
        // request can run after this call.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public boolean isAnyEmpty(String... params) {
        // Returns true at the first null or empty argument; e.g. ("a", "", "b") stops at the
        // second. With no arguments it returns false.
        boolean empty = false;
        for (String param : params) {
            empty = TextUtils.isEmpty(param);
            if (empty)
                break;
        }
        return empty;
    }
}
