/*
 * Password-reset variant of the sign-up screen, opened from the password sign-in screen through
 * start2. It keeps the password fields visible and turns the agreement requirement off. On submit
 * it passes the trimmed mobile, new password, repeated password and verification code to the
 * presenter's resetPassword.
 */
package com.alrovio.news.uimodule.signin.signinup;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.util.StringUtils;

public class ResetPwdActivity extends SignupActivity {

    /**
     * Starts with no extras, so this screen needs nothing from its intent.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    @Override
    protected String getButtonText() {
        return "完成";
    }

    @Override
    protected void submit() {
        doResetPassword();
    }

    @Override
    protected boolean isAgreementRequired() {
        return false;
    }

    private void doResetPassword() {
        // Each value is trimmed. The order here must match resetPassword's parameters: mobile,
        // password, repeated password, then code.
        presenter.resetPassword(
                StringUtils.getTrimmedText(mEtMobile),
                StringUtils.getTrimmedText(mEtPwd),
                StringUtils.getTrimmedText(mEtRepwd),
                StringUtils.getTrimmedText(mEtVcode));
    }

    /**
     * After the password is reset, this opens MainActivity and then leaves the reset screen.
     */
    @Override
    public void onPasswordReset() {
        MainActivity.start(context);
        onBackPressed();
    }
}
