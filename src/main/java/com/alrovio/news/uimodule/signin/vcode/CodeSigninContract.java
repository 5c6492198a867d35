/*
 * Pairs the sign-in screen's view callbacks (View2) with the presenter operations the screen
 * calls. CodeSigninActivity implements View2. A Presenter, which is also Retryable, takes the
 * requests to send codes, sign in and check input.
 */
package com.alrovio.news.uimodule.signin.vcode;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

public interface CodeSigninContract {
    interface View2 extends BaseView {
        void showLoading(boolean show);

        void resetTimer();

        void onSigninSucceeded();

        void onPasswordReset();

        void goBack();
    }

    interface Presenter extends Retryable {
        void sendVcode(String mobile, String isVoice, String version);

        void signin(String mobile, String code, String installId, String versionInt);

        void sendVcodeByType(String string, String versionName, String code);

        void resetPassword(String mobile, String password, String confirmPassword, String vcode);

        void bindAccount(String mobile, String vcode, String headImgUrl, String openKey, String openId, String nickName, String openType, String nickName2);

        void checkCode(String mobile, String vcode);

        /**
         * Takes varargs, so the activity checks the mobile and the code in a single call.
         */
        boolean isAnyEmpty(String... texts);
    }
}
