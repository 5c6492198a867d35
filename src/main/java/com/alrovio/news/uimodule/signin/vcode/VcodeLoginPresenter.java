/*
 * Drives the phone-number sign-in screens: each public action checks that the view is active,
 * validates its text inputs, shows a loading state, then runs one UserDataSource request on an IO
 * thread and hands the result to the view on the Android main thread. Every request has a success
 * handler that hides loading and shows a toast and, except for sendVcode, tells the view where to
 * go next. Every request also has an error handler that hides loading and shows a YError built
 * from the throwable. retry() cancels whatever requests have been added to the shared
 * CompositeSubscription.
 */
package com.alrovio.news.uimodule.signin.vcode;

import android.content.Context;
import android.text.TextUtils;

import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;

import timber.log.Timber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 验证码登录
 */
public class VcodeLoginPresenter implements CodeSigninContract.Presenter {
    /**
     * Taken from the view at construction; used to build the UserDataSource and to read the stored
     * user id that register and resetPassword send as clientId.
     */
    private final Context context;

    /**
     * Receives all feedback from this presenter; every public action first asks it isInActive()
     * and stops if so.
     */
    private final CodeSigninContract.View2 view;

    /**
     * Built once per presenter from the view's context and shared by all seven requests.
     */
    private final UserDataSource userDataSource;

    /**
     * 管理已创建的网络请求，订阅后通过{@link CompositeSubscription#add}添加，
     * 在{@link #retry()}中统一取消。
     */
    private final CompositeSubscription subscriptions;

    /**
     * The only way to obtain a presenter, because the constructor is private.
     */
    public static VcodeLoginPresenter create(CodeSigninContract.View2 view) {
        return new VcodeLoginPresenter(view);
    }

    private VcodeLoginPresenter(CodeSigninContract.View2 view) {
        this.view = view;
        // The view must already be able to supply a context here, because the data source below is
        // built from it.
        this.context = view.getContext();

        userDataSource = UserDataSource.newInstance(context);

        subscriptions = new CompositeSubscription();
    }

    /**
     * 发送验证码
     *
     * @param mobile
     * @param type
     * @param params
     */
    @Override
    public void sendVcode(final String mobile, final String type, final String params) {
        // An inactive view gets nothing back: no error, no loading state and no request.
        if (view.isInActive()) return;

        // Emptiness is checked before mobile.length() is read, so a null mobile is reported as
        // incomplete instead of throwing.
        if (isAnyEmpty(mobile)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }
        // Only the character count is checked. For example, the 10-character "1380013800" is
        // rejected, but any 11 characters pass, digits or not.
        if (mobile.length() != 11) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请填写正确的11位手机号码!"));
            return;
        }

        // Loading is turned on only after validation passes, so a validation failure never leaves
        // a spinner showing; the success and error handlers turn it off.
        view.showLoading(true);

        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread) lets
        // the callbacks touch the view. Any error raised upstream, including one from
        // ResponseTransformer, reaches the error callback.
        final Subscription subscription = userDataSource.sendSms(mobile, type, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse>(true))
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse configResponse) {
                        onSendVcodeSuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onSendVcodeError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onSendVcodeComplete();
                    }
                });
        // Held so that retry() can cancel this send while it is in flight.
        subscriptions.add(subscription);
    }

    /**
     * Left empty because the success handler already clears loading; RxJava calls this only after
     * a successful result, never after an error.
     */
    private static void onSendVcodeComplete() {
    }

    /**
     * After a successful send the view stays where it is; the user still has to enter the code.
     */
    private void onSendVcodeSuccess(BaseResponse configResponse) {
        view.showLoading(false);
        Timber.d("configResponse --%s", configResponse);
        view.showToast("验证码发送成功!");
    }

    // 当网络请求发生异常时会调用此方法 ，此方法中应该停止刷新的动画！
    private void onSendVcodeError(Throwable apiError) {
        view.showLoading(false);
        // handleError turns any throwable into the YError the view knows how to show.
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 用户登录
     *
     * @param mobile
     * @param vcode
     * @param type
     * @param params
     */
    @Override
    public void signin(String mobile, String vcode, String type, String params) {
        if (view.isInActive()) return;

        // Only mobile and vcode are required; type and params are forwarded as given and may be
        // empty.
        if (isAnyEmpty(mobile, vcode)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }
        if (mobile.length() != 11) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请填写正确的11位手机号码!"));
            return;
        }

        view.showLoading(true);
        userDataSource.codeRegisterOrSignin(mobile, vcode, type, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse.SigninResponse>(true))
                .subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse configResponse) {
                        onLoginWithVcodeSuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onLoginWithVcodeError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onLoginWithVcodeComplete();
                    }
                });

    }

    private static void onLoginWithVcodeComplete() {
    }

    /**
     * The view leaves the screen first, then the toast confirms the login.
     */
    private void onLoginWithVcodeSuccess(BaseResponse.SigninResponse o) {
        view.showLoading(false);
        view.goBack();
        view.showToast("登录成功!");
    }

    private void onLoginWithVcodeError(Throwable apiError) {
        view.showLoading(false);
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 用户帐号密码登录验证
     *
     * @param mobile
     * @param password
     */
    @Override
    public void checkCode(String mobile, String password) {
        if (view.isInActive()) return;

        // Only mobile and password are required here, and there is no 11-character check, so a
        // mobile of any length is sent.
        if (isAnyEmpty(mobile, password)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }
        // TODO: 对密码进行加密操作
        view.showLoading(true);
        userDataSource.pwdLogin(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse.SigninResponse>(true))
                .subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse configResponse) {
                        onLoginWithPasswordSuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onLoginWithPasswordError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onPwdLoginComplete();
                    }
                });
    }

    private static void onPwdLoginComplete() {
    }

    private void onLoginWithPasswordSuccess(BaseResponse.SigninResponse o) {
        view.showLoading(false);
        view.goBack();
        view.showToast("登录成功!");
    }

    private void onLoginWithPasswordError(Throwable apiError) {
        view.showLoading(false);
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 用户注册
     *
     * @param mobile
     * @param password
     * @param passwordConfirm
     * @param vcode
     */
    public void register(String mobile, String password, String passwordConfirm, String vcode) {
        // Checks run in a fixed order: emptiness, then password match, then mobile length. For
        // example, mismatched passwords with a 10-character mobile produce only the mismatch
        // message.
        if (view.isInActive()) return;
        if (isAnyEmpty(mobile, password, passwordConfirm, vcode)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }

        // When StringUtils.isSameText reports the two entries differ, the request is never sent.
        if (!StringUtils.isSameText(password, passwordConfirm)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "两次密码输入不一致!"));
            return;
        }

        if (mobile.length() != 11) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请填写正确的11位手机号码!"));
            return;
        }
        view.showLoading(true);

        // Read only after validation and loading have started; the stored user id is sent as
        // clientId.
        String clientId = MemberUtil.getUserId(context);

        userDataSource.pwdRegister(mobile, password, vcode, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse.SigninResponse>(true))
                .subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse configResponse) {
                        onRegisterSuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onRegisterError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onRegisterComplete();
                    }
                });
    }

    private static void onRegisterComplete() {
    }

    private void onRegisterSuccess(BaseResponse.SigninResponse o) {
        view.showLoading(false);
        // Registration hands control to onSigninSucceeded instead of goBack, leaving the next
        // screen to the view.
        view.onSigninSucceeded();
        view.showToast("注册成功!");
    }

    private void onRegisterError(Throwable apiError) {
        view.showLoading(false);
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 忘记密码
     *
     * @param mobile
     * @param password
     * @param confirmPassword
     * @param vcode
     */
    @Override
    public void resetPassword(String mobile, String password, String confirmPassword, String vcode) {
        if (view.isInActive()) return;
        // Uses the same checks, in the same order, as register.
        if (isAnyEmpty(mobile, password, confirmPassword, vcode)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }

        if (!StringUtils.isSameText(password, confirmPassword)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "两次密码输入不一致!"));
            return;
        }

        if (mobile.length() != 11) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请填写正确的11位手机号码!"));
            return;
        }
        view.showLoading(true);

        String clientId = MemberUtil.getUserId(context);

        userDataSource.resetPwd(mobile, password, vcode, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse.SigninResponse>(true))
                .subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse configResponse) {
                        onResetPasswordSuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onResetPasswordError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onResetPasswordComplete();
                    }
                });
    }

    private static void onResetPasswordComplete() {
    }

    private void onResetPasswordSuccess(BaseResponse.SigninResponse o) {
        view.showLoading(false);
        // The view decides what follows a reset through onPasswordReset.
        view.onPasswordReset();
        view.showToast("密码重置成功!");
    }

    private void onResetPasswordError(Throwable apiError) {
        view.showLoading(false);
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 关联微信帐号
     *
     * @param mobile
     * @param vcode
     * @param openId
     * @param headPortrait
     * @param nickName
     * @param thirdType
     * @param sex
     * @param third_clientId
     */
    @Override
    public void bindAccount(String mobile, String vcode, String openId, String headPortrait, String nickName, String thirdType, String sex, String third_clientId) {
        // Logged before the active check, so the call is recorded even when the view is inactive
        // and nothing else happens.
        Timber.d("bindWechatAccount --mobile: %s, openId: %s, headImage: %s, nickName: %s, thirdType: %s, gender: %s, ", mobile, openId, headPortrait, nickName, thirdType, sex);

        if (view.isInActive()) return;
        // Only mobile, vcode, openId and thirdType are required; headPortrait, nickName, sex and
        // third_clientId are forwarded even when empty.
        if (isAnyEmpty(mobile, vcode, openId, thirdType)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }

        if (mobile.length() != 11) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请填写正确的11位手机号码!"));
            return;
        }
        view.showLoading(true);

        userDataSource.bindWechatAccount(mobile, vcode, openId, headPortrait, nickName, thirdType, sex, third_clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse.SigninResponse>(true))
                .subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse configResponse) {
                        onBindWechatSuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onBindWechatError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onBindWechatComplete();
                    }
                });
    }

    private static void onBindWechatComplete() {
    }

    private void onBindWechatSuccess(BaseResponse.SigninResponse o) {
        view.showLoading(false);
        view.goBack();
        view.showToast("登录成功!");
    }

    private void onBindWechatError(Throwable apiError) {
        view.showLoading(false);
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 关联支付宝帐号
     *
     * @param mobile
     * @param vcode
     * @param params
     */
    @Override
    public void sendVcodeByType(String mobile, String vcode, String params) {
        if (view.isInActive()) return;
        // Unlike sendVcode, params is required here along with mobile and vcode.
        if (isAnyEmpty(mobile, vcode, params)) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请将信息填写完整!"));
            return;
        }

        if (mobile.length() != 11) {
            view.showError(new YError(ErrorStatue.ERROR.code("100005"), "请填写正确的11位手机号码!"));
            return;
        }
        view.showLoading(true);

        // Despite the method's name, this sends a bind request through bindAlipayAccount rather
        // than requesting a code.
        userDataSource.bindAlipayAccount(mobile, vcode, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<BaseResponse.SigninResponse>(true))
                .subscribe(new Action1<BaseResponse.SigninResponse>() {
                    @Override
                    public void call(BaseResponse.SigninResponse configResponse) {
                        onBindAlipaySuccess(configResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable apiError) {
                        onBindAlipayError(apiError);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onBindAlipayComplete();
                    }
                });

    }
    private static void onBindAlipayComplete() {
    }
    /**
     * On success this behaves like a login: the view goes back, then the toast is shown.
     */
    private void onBindAlipaySuccess(BaseResponse.SigninResponse o) {
        view.showLoading(false);
        view.goBack();
        view.showToast("登录成功!");
    }

    private void onBindAlipayError(Throwable apiError) {
        view.showLoading(false);
        YError error = YError.handleError(apiError);
        view.showError(error);
        Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * 如果已经创建网络请求，请调用此方法取消网络请求
     */
    @Override
    public void retry() {
        // clear() unsubscribes and drops every held subscription; the composite itself is then
        // unsubscribed unless it already is.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 判断是否有实参为空
     *
     * @param arg
     * @return 如果其中一个为空，则返回true
     */
    @Override
    public boolean isAnyEmpty(String... arg) {
        // Returns true at the first null or zero-length argument and false when there are none.
        // For example, ("13800000000", "") returns true at index 1, and a call with no arguments
        // returns false.
        final int length = arg.length;
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(arg[i])) {
                return true;
            }
        }
        return false;
    }
}
