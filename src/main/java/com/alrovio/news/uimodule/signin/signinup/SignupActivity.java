/*
 * Runs a phone-number sign-up screen where the user enters a mobile number, a verification code, a
 * password and the password again, requests the code through a countdown view, and submits. View
 * events arrive through the binding class below and are handled here. The presenter created in
 * initViews sends the code and registers, and reports back through the View2 callbacks
 * showLoading, showError and onSigninSucceeded. Title, button text, the submit step and whether
 * the agreement checkbox must be ticked are protected hooks that a subclass can replace. initViews
 * must run before any text or click event, since those handlers use the presenter.
 */
package com.alrovio.news.uimodule.signin.signinup;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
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
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BaseAccountActivity;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninContract;
import com.alrovio.news.uimodule.signin.vcode.VcodeLoginPresenter;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.CenterToast;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.TimerTextView;

public class SignupActivity extends BaseAccountActivity implements CodeSigninContract.View2 {

    @BindView(R.id.timer_textview)
    TimerTextView mTimerTextView;
    @BindView(R.id.et_mobile)
    TextInputEditText mEtMobile;
    @BindView(R.id.et_vcode)
    TextInputEditText mEtVcode;
    @BindView(R.id.et_pwd)
    TextInputEditText mEtPwd;
    @BindView(R.id.et_repwd)
    TextInputEditText mEtRepwd;
    @BindView(R.id.btn_signin)
    Button mBtnSignin;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pwd_container)
    View mPwdContainer;
    @BindView(R.id.repwd_container)
    View mRepwdContainer;
    @BindView(R.id.activity_register_cb_read)
    CheckBox cbRead;


    protected VcodeLoginPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SignupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        // A left margin of 20 dp, converted to pixels for the current display density.
        setLeftMargin(DisplayUtils.dp2px(context, 20.0F));
        // Both texts come from overridable hooks, so a subclass can reuse this layout under
        // another title and button label.
        mTvTitle.setText(getTitleText());
        mBtnSignin.setText(getButtonText());
        // The countdown listener uses the view's selected state as the flag that allows sending:
        // onStart clears it and onFinish sets it, and onClick only sends a code while it is set.
        // Each tick shows the remaining seconds in the label.
        mTimerTextView.setOnTimerChaneListener(new TimerTextView.OnTimerChangeListener() {
            @Override
            public void onTick(int seconds) {
                mTimerTextView.setText("重新发送 (" + seconds + "s)");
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
        // Created only here, while onTextChanged, onClick and onDestroy all dereference presenter,
        // so none of them may run before initViews.
        presenter = VcodeLoginPresenter.create(this);

        // Only the flag and the analytics are updated here; the checkbox does not affect whether
        // the button is enabled, and is checked only when the button is clicked.
        cbRead.setOnCheckedChangeListener((buttonView, isChecked) ->
                onAgreeChanged(buttonView, isChecked));


    }

    /**
     * Mirrors the checkbox and starts false, so while the agreement is required a submit is
     * refused until the box is ticked.
     */
    private boolean agreeChecked = false;

    @SensorsDataInstrumented
    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        agreeChecked = isChecked;
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @OnTextChanged({
            R.id.et_mobile,
            R.id.et_vcode,
            R.id.et_pwd,
            R.id.et_repwd})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed on every edit of any of the four fields from their trimmed text, so the
        // button follows the presenter's isAnyEmpty result for the current contents; for example,
        // clearing the code field disables the button again.
        boolean isAnyEmpty = presenter.isAnyEmpty(new String[]{
                StringUtils.getTrimmedText(mEtMobile),
                StringUtils.getTrimmedText(mEtVcode),
                StringUtils.getTrimmedText(mEtPwd),
                StringUtils.getTrimmedText(mEtRepwd)});
        mBtnSignin.setEnabled(!isAnyEmpty);
    }

    /**
     * The keyboard action presses the sign-in button only while it is enabled, so it passes
     * through the agreeChecked test in onClick.
     */
    @OnEditorAction(R.id.et_repwd)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (mBtnSignin.isEnabled())
            mBtnSignin.performClick();
        return true;
    }

    @SensorsDataInstrumented
    @OnClick({
            R.id.btn_signin,
            R.id.timer_textview,
            R.id.activity_register_privacy,
            R.id.activity_register_agreement
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_register_privacy:
                //隐私政策
                if (!TextUtils.isEmpty(AgreementUrls.privacyUrl))
                    WebViewActivity.start(context, AgreementUrls.privacyUrl, "隐私政策");
                break;
            case R.id.activity_register_agreement:
                //用户协议
                if (!TextUtils.isEmpty(AgreementUrls.agreementUrl))
                    WebViewActivity.start(context, AgreementUrls.agreementUrl, "用户协议");
                break;
            case R.id.timer_textview:
                // Taps are ignored while the flag is cleared. tick() runs before the request is
                // sent, and the mobile text is passed as it is, with no check here for empty
                // input.
                if (mTimerTextView.isSelected()) {
                    mTimerTextView.tick();
                    presenter.sendVcode(StringUtils.getTrimmedText(mEtMobile), "1", "android");
                }
                break;
            case R.id.btn_signin:
                // The refusal path returns early, so it records the analytics click itself; the
                // accepted path records it after the switch.
                if (isAgreementRequired() && !agreeChecked) {
                    CenterToast.show(this,
                            "请仔细阅读《隐私政策》和《用户协议》并勾选同意", false,
                            0, SADisplayUtil.dip2px(this, 150.0F));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                submit();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Overridable submit step. By default it gathers the four trimmed fields and hands them to the
     * presenter; this class makes no comparison of the two passwords.
     */
    protected void submit() {
        doRegister();
    }

    private void doRegister() {
        String mobile = StringUtils.getTrimmedText(mEtMobile);
        String password = StringUtils.getTrimmedText(mEtPwd);
        String repassword = StringUtils.getTrimmedText(mEtRepwd);
        String vcode = StringUtils.getTrimmedText(mEtVcode);
        presenter.register(mobile, password, repassword, vcode);
    }

    @Override
    public void resetTimer() {
        // The binding's unbind nulls this field, so the check lets a late pause or error callback
        // run without a NullPointerException.
        if (mTimerTextView != null)
            mTimerTextView.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause resets the countdown.
        resetTimer();
    }

    @Override
    public void showLoading(boolean show) {
        // Each show stores the new dialog. A hide dismisses only the stored one, and does nothing
        // if no dialog has been shown yet.
        if (show)
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSigninSucceeded() {
        // On success the screen is left through the normal back navigation.
        onBackPressed();
    }

    @Override
    public void onPasswordReset() {

    }

    @Override
    public void goBack() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.retry();
    }

    @Override
    public void showError(YError error) {
        // Errors also reset the countdown, the same reset that a pause applies.
        ToastUtil.showError(context, error);
        resetTimer();
    }

    protected String getTitleText() {
        return "注册";
    }

    protected String getButtonText() {
        return "完成";
    }

    /**
     * Default true, so the click handler refuses submission until agreeChecked is set; a subclass
     * returning false skips that check.
     */
    protected boolean isAgreementRequired() {
        return true;
    }

}
