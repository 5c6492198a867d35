/*
 * Runs the three network calls behind the sign-in view and turns their results into SigninView
 * calls. Each request method returns early while the view is inactive. Otherwise it shows the
 * loading dialog, subscribes on the io scheduler, observes on the Android main thread, and adds
 * the subscription to one shared CompositeSubscription, so retry can cancel all of them at once.
 * Every success and error handler hides the dialog first. A sign-in error whose code is 102001
 * sends the user to a binding screen instead of showing the error.
 */
package com.alrovio.news.uimodule.signin.signinwith;

import android.content.Context;

import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.util.StringUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class SigninWithPresenter implements SigninWithContract.SigninPresenter {

    private final SigninWithContract.SigninView view;
    private final Context context;
    private final UserDataSource dataSource;
    private final CompositeSubscription subscriptions;

    /**
     * The only way to build one. The view must already return a usable context, because the
     * constructor creates the data source from it.
     */
    public static SigninWithPresenter create(SigninWithContract.SigninView view) {
        return new SigninWithPresenter(view);
    }

    private SigninWithPresenter(SigninWithContract.SigninView view) {
        this.view = view;
        context = view.getContext();
        dataSource = UserDataSource.newInstance(context);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void signInWith(String openId, String headImage, String nickName, String platformType, String gender, String district) {
        if (view.isInActive())
            return;
        view.showLoading(true);
        
        Subscription subscription = dataSource.signinWith(openId, headImage, nickName, platformType, gender, district)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(response -> handleSigninResponse(platformType, response),
                        e -> handleSigninError(openId, headImage, nickName, platformType, gender, district, e),
                        SigninWithPresenter::onSigninComplete);
        subscriptions.add(subscription);
    }

    /**
     * Completion has no work left to do: the response handler has already hidden the dialog.
     */
    private static void onSigninComplete() {
    }

    private void handleSigninResponse(String platformType, BaseResponse.SigninResponse response) {
        view.showLoading(false);
        view.onSigninSuccess(platformType);
    }

    /**
     * Receives the full profile so that the binding screen can be filled in. On code 102001 the
     * platformType is passed unchanged to bindWechat, whichever platform the profile came from.
     */
    private void handleSigninError(String openId, String headImage, String nickName, String platformType, String gender, String district, Throwable e) {
        view.showLoading(false);
        YError error = YError.handleError(e);
        if (StringUtils.isSameText(error.getCode(), "102001")) {
            view.bindWechat(openId, headImage, nickName, platformType, gender, district);
        } else {
            view.showError(error);
        }
        Timber.d("loadSubjtInfo --%s", error);
    }

    public void signInWithAlipay(String authCode) {
        if (view.isInActive())
            return;
        view.showLoading(true);

        Subscription subscription = dataSource.signinAliPay(authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(true))
                .subscribe(this::handleAlipayResponse,
                        e -> handleAlipayError(authCode, e),
                        SigninWithPresenter::onAliPayComplete);
        subscriptions.add(subscription);
    }

    private static void onAliPayComplete() {
    }

    /**
     * Reports TYPE_ALIPAY because this path has no platformType argument.
     */
    private void handleAlipayResponse(BaseResponse.SigninResponse response) {
        view.showLoading(false);
        view.onSigninSuccess(SigninWithFragment.TYPE_ALIPAY);
    }

    private void handleAlipayError(String authCode, Throwable e) {
        view.showLoading(false);
        YError error = YError.handleError(e);
        if (StringUtils.isSameText(error.getCode(), "102001")) {
            view.bindAlipay(authCode);
        } else {
            view.showError(error);
        }
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * The first step of the Alipay flow: the server supplies the auth string, which
     * handleAliAuthInfo passes to startAlipayAuth. Unlike the sign-in calls, its errors have no
     * binding branch.
     */
    public void fetchAliAuthInfo() {
        if (view.isInActive())
            return;
        view.showLoading(true);

        Subscription subscription = dataSource.getAliAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(this::handleAliAuthInfo, this::handleAliAuthError,
                        SigninWithPresenter::onAuthInfoComplete);
        subscriptions.add(subscription);
    }

    private static void onAuthInfoComplete() {
    }

    private void handleAliAuthInfo(String authInfo) {
        view.showLoading(false);
        view.startAlipayAuth(authInfo);
    }

    private void handleAliAuthError(Throwable e) {
        view.showLoading(false);
        YError error = YError.handleError(e);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    @Override
    public void retry() {
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

}
