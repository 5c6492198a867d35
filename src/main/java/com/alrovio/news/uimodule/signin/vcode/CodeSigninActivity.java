/*
 * Drives a sign-in screen that uses a phone number and a verification code. User input and clicks
 * are checked here, then passed to a VcodeLoginPresenter, which reports back through the View2
 * callbacks for loading, timer reset and errors. Every action that sends a code or signs in first
 * needs the agreement checkbox, whose state is held in the agreed flag. A TimerTextView also acts
 * as the send button, and its selected state decides whether a tap may request a new code.
 * Third-party sign-in comes from an embedded fragment, and the Umeng share API receives activity
 * results and is released on destroy.
 */
package com.alrovio.news.uimodule.signin.vcode;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil;
import com.umeng.socialize.UMShareAPI;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BaseAccountActivity;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.pwd.PwdSigninActivity;
import com.alrovio.news.uimodule.signin.signinup.SignupActivity;
import com.alrovio.news.uimodule.signin.signinwith.SigninWithFragment;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.view.CenterToast;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.TimerTextView;

public class CodeSigninActivity extends BaseAccountActivity implements CodeSigninContract.View2 {
    /**
     * Set only in initViews, and only when the layout's fragment slot holds a SigninWithFragment;
     * otherwise it stays null.
     */
    SigninWithFragment mThirdSignListFragment;
    @BindView(R.id.timer_textview)
    TimerTextView mTimerTextView;
    @BindView(R.id.et_mobile)
    TextInputEditText mEtMobile;
    @BindView(R.id.et_vcode)
    TextInputEditText mEtVcode;
    @BindView(R.id.btn_signin)
    Button mBtnSignin;
    @BindView(R.id.activity_code_sign_cb_read)
    CheckBox cbRead;

    private LoadingDialog mLoadingDialog;
    private VcodeLoginPresenter mPresenter;



    /**
     * Static entry point; the caller's context starts this activity with an intent that carries no
     * extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CodeSigninActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_signin;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(R.drawable.ic_close, -1);
        setLeftMargin(DisplayUtils.dp2px(context, 20));
        // Hidden on this screen, although the binding still wires its click to the btn_pwdsignin
        // branch of onClick.
        findViewById(R.id.btn_pwdsignin).setVisibility(View.GONE);
        // The third-party list is looked up by its container id, and the listener is attached only
        // when the instanceof check passes.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.activity_code_fragment_third_sign);
        if (fg instanceof SigninWithFragment) {
            mThirdSignListFragment = (SigninWithFragment) fg;
            mThirdSignListFragment.setOnSignInItemClickListener(this::checkAgreement);
        }
        // The three callbacks keep the label and the selected state in step. While counting, the
        // label shows the seconds left, so 59 gives a "(59s)" suffix. onFinish selects the view
        // again, and the timer_textview branch of onClick checks that state before sending.
        mTimerTextView.setOnTimerChaneListener(new TimerTextView.OnTimerChangeListener() {
            @Override
            public void onTick(int second) {
                mTimerTextView.setText("重新发送 (" + second + "s)");
            }

            @Override
            public void onFinish() {
                mTimerTextView.setText("发送验证码");
                mTimerTextView.setSelected(true);
            }

            @Override
            public void onStart() {
                mTimerTextView.setText("发送验证码");
                mTimerTextView.setSelected(false);
            }
        });

        // The presenter receives this activity as its view, so its results arrive through the
        // View2 methods below.
        mPresenter = VcodeLoginPresenter.create(this);

        cbRead.setOnCheckedChangeListener((v, b) -> onAgreeCheckedChanged(v, b));
    }

    /**
     * Starts false and changes only through the checkbox listener, so on a fresh screen sending
     * and sign-in stay blocked until the box is ticked.
     */
    private boolean agreed = false;
    /**
     * Returns true when the action must be stopped, after showing a centred toast, and returns
     * false once agreed. onEditorAction reads true as "handled, do nothing more". The platform
     * argument is never read, so passing null is allowed.
     */
    private boolean checkAgreement(SigninWithFragment.Platform platform) {
        if (!agreed) {
            CenterToast.show(this, "请仔细阅读《隐私政策》和《用户协议》并勾选同意", false, 0,
                    SADisplayUtil.dip2px(this , 150));
            return true;
        }
        return false;
    }

    /**
     * Copies the checkbox state into agreed, then reports the tap to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onAgreeCheckedChanged(CompoundButton v, boolean b) {
        agreed = b;

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The binding sends edits from both fields here. Each edit recomputes the button state from
     * both trimmed texts, so the button is disabled whenever isAnyEmpty reports either value as
     * empty.
     */
    @OnTextChanged({R.id.et_mobile, R.id.et_vcode})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean b = mPresenter.isAnyEmpty(StringUtils.getTrimmedText(mEtMobile),
                StringUtils.getTrimmedText(mEtVcode));
        mBtnSignin.setEnabled(!b);
    }

    @OnEditorAction(R.id.et_vcode)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (checkAgreement(null)) {
            return true;
        }
        signIn();
        return true;
    }

    @OnClick(value = {R.id.activity_code_sign_agreement, R.id.activity_code_sign_privacy,
            R.id.btn_pwdsignin, R.id.btn_signin, R.id.timer_textview} )
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each path reports the clicked view to the analytics helper exactly once. The early
        // returns make the call themselves because they skip the one at the end.
        switch (view.getId()) {
            case R.id.activity_code_sign_agreement:
                // 用户协议
                if (!TextUtils.isEmpty(AgreementUrls.agreementUrl)) {
                    WebViewActivity.start(context, AgreementUrls.agreementUrl, "用户协议");
                }
                break;
            case R.id.activity_code_sign_privacy:
                // 隐私政策
                if (!TextUtils.isEmpty(AgreementUrls.privacyUrl)) {
                    WebViewActivity.start(context, AgreementUrls.privacyUrl, "隐私政策");
                }
                break;
            case R.id.btn_pwdsignin:
                PwdSigninActivity.start(context);
                break;
            case R.id.btn_signin:
                // Repeats checkAgreement's test inline so the click can be reported before
                // returning.
                if (!agreed) {
                    CenterToast.show(this, "请仔细阅读《隐私政策》和《用户协议》并勾选同意", false, 0,
                            SADisplayUtil.dip2px(this , 150));

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                signIn();
                break;
            case R.id.timer_textview:
                if (!agreed) {
                    CenterToast.show(this, "请仔细阅读《隐私政策》和《用户协议》并勾选同意", false, 0,
                            SADisplayUtil.dip2px(this , 150));

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Sends only while the timer view is selected, so a tap during a countdown does
                // nothing. tick() runs before the request, and showError later calls resetTimer if
                // the request fails.
                if(mTimerTextView.isSelected()) {
                    mTimerTextView.tick();
                    mPresenter.sendVcode(StringUtils.getTrimmedText(mEtMobile), "1", "android");
                }
                break;
            default:
                break;

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onMenuItemClick(int itemId) {
        // The superclass handles the item first; then the register item opens the sign-up screen.
        super.onMenuItemClick(itemId);
        switch (itemId) {
            case R.id.register:
                SignupActivity.start(context);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the trimmed mobile and code, the version name, and the version code turned into a
     * string (42 becomes "42") to the presenter.
     */
    private void signIn() {
        mPresenter.signin(StringUtils.getTrimmedText(mEtMobile),
                StringUtils.getTrimmedText(mEtVcode),
                AppInstallUtil.getRawVersionName(context),
                AppInstallUtil.getVersionCode(context) + "");
    }

    @Override
    public void resetTimer() {
        if (mTimerTextView != null) {
            mTimerTextView.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetTimer();
    }

    @Override
    public void showLoading(boolean show) {
        // Shows a new dialog and keeps a reference to it so that a later false can dismiss it. A
        // false before any show does nothing.
        if (show) {
            mLoadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the share API instance tied to this activity once the activity is destroyed.
        super.onDestroy();
        mPresenter.retry();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onSigninSucceeded() {

    }

    @Override
    public void onPasswordReset() {

    }

    @Override
    public void showError(YError error) {
        ToastUtil.showError(context, error);
        resetTimer();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
