/*
 * Password sign-in screen: the user enters a mobile number and password, and the sign-in button is
 * enabled only while the presenter reports no empty field. A button tap or the password field's
 * editor action goes through onClick, which blocks login until the agreement checkbox is ticked
 * and then passes the trimmed mobile and password to VcodeLoginPresenter.checkCode. The presenter
 * answers through the CodeSigninContract.View2 callbacks that show the loading dialog, report
 * errors and close the screen. The generated binding class attaches the views and the click, text
 * and editor-action handlers, while initViews sets the checkbox listener itself.
 */
package com.alrovio.news.uimodule.signin.pwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BaseAccountActivity;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.signinup.ResetPwdActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninContract;
import com.alrovio.news.uimodule.signin.vcode.VcodeLoginPresenter;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.LoadingDialog;

public class PwdSigninActivity extends BaseAccountActivity implements CodeSigninContract.View2 {
    @BindView(R.id.activity_pwd_sign_cb_read)
    CheckBox cbRead;

    private VcodeLoginPresenter presenter;

    private LoadingDialog loadingDialog;

    @BindView(R.id.btn_signin)
    View mBtnSignin;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    /**
     * Mirrors the agreement checkbox. It is false until the listener set in initViews sees a
     * check, so sign-in is refused at first.
     */
    private boolean agreementChecked = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, PwdSigninActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_signin;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setLeftMargin(DisplayUtils.dp2px(context, 20.0F));
        // The presenter must exist before any text-change or click handler runs, because each of
        // them calls it.
        presenter = VcodeLoginPresenter.create(this);
        // Set here rather than through the binding. Every toggle, including unchecking, overwrites
        // agreementChecked.
        cbRead.setOnCheckedChangeListener((compoundButton, isCheck) -> onAgreeCheckedChanged(compoundButton, isCheck));
    }

    private void onAgreeCheckedChanged(CompoundButton view, boolean isChecked) {
        agreementChecked = isChecked;
    }

    /**
     * Bound to both fields, and its arguments are ignored: whichever field changed, it rereads
     * both trimmed texts. The button is enabled only when isAnyEmpty returns false for that pair,
     * and the local variable holds that raw isAnyEmpty result.
     */
    @OnTextChanged({R.id.et_mobile, R.id.et_pwd})
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean allNotEmpty = presenter.isAnyEmpty(StringUtils.getTrimmedText(mEtMobile), StringUtils.getTrimmedText(mEtPwd));
        mBtnSignin.setEnabled(!allNotEmpty);
    }

    /**
     * Returns true for every actionId and key event, so the action always counts as handled after
     * the same agreement check and login as the sign-in button.
     */
    @OnEditorAction(R.id.et_pwd)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        onClick(mBtnSignin);
        return true;
    }


    @OnClick({R.id.btn_signin, R.id.tv_resetpwd, R.id.activity_pwd_sign_privacy, R.id.activity_pwd_sign_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signin:
                // Without the agreement ticked the method returns before login and shows a
                // centered toast placed 150 dp from its anchor. This means neither the button nor
                // the password field's editor action can reach the presenter.
                if (!agreementChecked) {
                    com.alrovio.news.view.CenterToast.show(this, "请仔细阅读《隐私政策》和《用户协议》并勾选同意", false, 0, SADisplayUtil.dip2px(this, 150.0F));
                    return;
                }
                login();
                break;
            case R.id.tv_resetpwd:
                ResetPwdActivity.start2(context);
                break;
            case R.id.activity_pwd_sign_agreement:
                // A null or empty URL makes the tap do nothing; the same holds for the privacy
                // link below.
                if (!TextUtils.isEmpty(AgreementUrls.agreementUrl)) {
                    WebViewActivity.start(context, AgreementUrls.agreementUrl, "用户协议");
                }
                break;
            case R.id.activity_pwd_sign_privacy:
                if (!TextUtils.isEmpty(AgreementUrls.privacyUrl)) {
                    WebViewActivity.start(context, AgreementUrls.privacyUrl, "隐私政策");
                }
                break;
        }
    }

    public void login() {
        // Both values are trimmed first, so surrounding spaces never reach the presenter.
        presenter.checkCode(StringUtils.getTrimmedText(mEtMobile), StringUtils.getTrimmedText(mEtPwd));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is called on every destruction of this
        // screen.
        presenter.retry();
    }

    @Override
    public void showError(YError err) {
        ToastUtil.showError(context, err);
    }

    @Override
    public void resetTimer() {

    }

    @Override
    public void onSigninSucceeded() {

    }

    @Override
    public void onPasswordReset() {

    }
}
