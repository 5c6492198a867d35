/*
 * Backs a profile-edit view with network calls for changing the nickname, uploading and changing
 * the avatar, and logging out, plus local reads of the stored member and sign-in state. Each
 * network call shows loading, runs on the io scheduler, delivers on the main thread through
 * ResponseTransformer, and ends in a success or error handler. That handler hides loading and
 * shows a toast or the error. Every public entry point except isAnyEmpty and retry returns early
 * while the view is inactive. All requests go into one CompositeSubscription, which retry empties
 * and closes.
 */
package com.alrovio.news.uimodule.me;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.MemberUtil;

import timber.log.Timber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MePresenter implements MeContract.Presenter {

    private final MeContract.View2 view;
    private final Context context;
    private final UserDataSource dataSource;
    /**
     * Holds every in-flight request so retry can cancel them together.
     */
    private final CompositeSubscription subscriptions;

    public static MePresenter create(MeContract.View2 view) {
        return new MePresenter(view);
    }

    private MePresenter(MeContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = UserDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void fetchMemberInfo() {
        if (view.isInActive()) {
            return;
        }
        // Nothing is shown when signed out; the view keeps whatever it already had.
        if (MemberUtil.isSignedIn(context))
            view.showMember(MemberUtil.getMember(context));
    }

    @Override
    public void updateNickname(String nickname) {
        if (view.isInActive()) {
            return;
        }
        // A null or empty nickname is dropped with no loading state and no message.
        if (isAnyEmpty(nickname)) {
            return;
        }

        view.showLoading(true);
        String userId = MemberUtil.getUserId(context);

        // subscribeOn puts the request on io, and observeOn moves the transformed result and all
        // three callbacks to the main thread, where the view is touched.
        Subscription subscription = dataSource.changNickName(nickname,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> onNicknameUpdated(response),
                        throwable -> {
                            onNicknameError(throwable);
                        }, this::onNicknameComplete);

        subscriptions.add(subscription);
    }

    private void onNicknameUpdated(BaseResponse response) {
        view.showLoading(false);
        // The toast says the new nickname appears after review, so the view's nickname is not
        // changed here.
        view.showToast("昵称修改成功,审核通过之后会展示!");
    }
    private void onNicknameError(Throwable e){

        // handleError turns the throwable into a YError for the view. Loading is hidden before the
        // error is shown, so the spinner never outlives the request.
        YError error = YError.handleError(e);
        view.showLoading(false);

        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }
    private void onNicknameComplete() {
    }

    /**
     * First step of the avatar update. The upload returns a path, and onUploadAvatarSuccess passes
     * that path to changeAvatar, which sends it with the user id.
     */
    public void uploadAvatar(String path) {
        if (view.isInActive()) {
            return;
        }
        view.showLoading(true);

        Subscription subscription = dataSource.uploadPicture(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> onUploadAvatarSuccess(response),
                        throwable -> {
                            onUploadAvatarError(throwable);
                        }, this::onUploadComplete);

        subscriptions.add(subscription);
    }
    private void onUploadAvatarSuccess(BaseResponse.UploadAvatorResponse response) {
        // Loading is hidden, then shown again at once by changeAvatar for the second request. If
        // the view has become inactive meanwhile, changeAvatar returns early and loading stays
        // hidden.
        view.showLoading(false);
        changeAvatar(response.getPath());
    }
    private void onUploadAvatarError(Throwable e){

        YError error = YError.handleError(e);
        view.showLoading(false);

        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }
    private void onUploadComplete() {
    }


    /**
     * Also callable directly with an existing URL, which skips the upload step.
     */
    public void changeAvatar(String url) {
        if (view.isInActive()) {
            return;
        }
        view.showLoading(true);
        String userId = MemberUtil.getUserId(context);

        Subscription subscription = dataSource.changAvator(userId,url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response ->
                                onAvatarChanged(response),
                        throwable -> {
                            onAvatarError(throwable);
                            },

                        this::onAvatarComplete);

        subscriptions.add(subscription);
    }
    private void onAvatarChanged(BaseResponse response) {
        view.showLoading(false);
        view.showToast("头像修改成功,审核通过之后会展示!");
    }
    private void onAvatarError(Throwable e){
        YError error = YError.handleError(e);
        view.showLoading(false);

        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }
    private void onAvatarComplete() {
    }

    @Override
    public void refreshLoginState() {

        if (view.isInActive()) {
            return;
        }

        // Reports only the locally stored state; no request is made.
        view.showLoggedIn(MemberUtil.isSignedIn(context));
    }

    @Override
    public void logout() {

        if(view.isInActive()){
            return;
        }

        // A signed-out user is sent to sign-in instead of making a logout request.
        if (!MemberUtil.isSignedIn(context)) {
            view.navigateToSignin();
            return;
        }

        view.showLoading(true);

        Subscription subscription = dataSource.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(response -> onLogoutSuccess(response),
                        throwable -> {
                            onLogoutError(throwable);
                        }, this::onLogoutComplete);
        subscriptions.add(subscription);
    }

    private void onLogoutSuccess(BaseResponse.SigninResponse response) {

        view.showLoading(false);
        // Only the view is told the user is logged out; this presenter itself does not change the
        // stored member state.
        view.showLoggedIn(false);
        view.showToast("已经退出登录");
    }

    private void onLogoutError(Throwable e) {

        view.showLoading(false);
        YError error = YError.handleError(e);

        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    private void onLogoutComplete() {

    }

    @Override
    public boolean isAnyEmpty(String... values) {
        for (String value : values) {
            boolean isEmpty = TextUtils.isEmpty(value);

            if (isEmpty) {
                return isEmpty;
            }
        }
        return false;
    }

    @Override
    public void retry() {
        // clear unsubscribes and removes the current requests. The unsubscribe that follows closes
        // the composite, so any request started later is unsubscribed as soon as it is added.
        subscriptions.clear();

        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
