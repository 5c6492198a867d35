/*
 * Account-binding variant of the sign-up screen that carries an authCode from its start intent and
 * hides the password and repeat-password rows. The button is enabled only when the presenter
 * reports neither the trimmed mobile nor the verification code empty. On submit it sends mobile,
 * code and authCode to the presenter's sendVcodeByType.
 */
package com.alrovio.news.uimodule.signin.signinup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnTextChanged;

import com.alrovio.news.R;
import com.alrovio.news.util.StringUtils;

public class BindAlipayActivity extends SignupActivity {
    private String authCode;

    public static void start(Context context, String authCode) {
        Intent intent = new Intent(context, BindAlipayActivity.class);
        intent.putExtra("authCode", authCode);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // The key matches the one written in start. A missing extra leaves authCode null, and that
        // null is still passed on submit.
        authCode = getIntent().getStringExtra("authCode");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPwdContainer.setVisibility(View.GONE);
        mRepwdContainer.setVisibility(View.GONE);
    }
    /**
     * Replaces the parent's check so the hidden password fields no longer count; only the mobile
     * and code fields are tested.
     */
    @OnTextChanged({R.id.et_mobile, R.id.et_vcode})
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean allNotEmpty =
                presenter.isAnyEmpty(StringUtils.getTrimmedText(mEtMobile), StringUtils.getTrimmedText(mEtVcode));
        mBtnSignin.setEnabled(!allNotEmpty);
    }

    @Override
    protected void submit() {
        doRegister();
    }

    private void doRegister() {
        presenter.sendVcodeByType(StringUtils.getTrimmedText(mEtMobile), StringUtils.getTrimmedText(mEtVcode), authCode);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected String getTitleText() {
        return "绑定账号";
    }

    @Override
    protected String getButtonText() {
        return "绑定";
    }
}
