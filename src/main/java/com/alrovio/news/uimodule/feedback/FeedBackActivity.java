/*
 * Screen where a signed-in user types feedback and sends it. The activity binds the text box and
 * button, keeps the button enabled only while the presenter finds the text non-empty, and on a
 * button press or editor action either hands the text to FeedBackPresenter or opens the code
 * sign-in screen. The presenter reports back through showLoading, showError, showToast and goBack,
 * and onDestroy tells it to drop its pending request.
 */
package com.alrovio.news.uimodule.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.LoadingDialog;

public class FeedBackActivity extends BaseActivity implements FeedBackContract.View {

    @BindView(R.id.et_content)
    EditText mEtContent;

    @BindView(R.id.btn_signin)
    Button mBtnSignin;

    private FeedBackPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * Launches this screen from any context, with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }


    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setTitleText("意见反馈");
        setLeftMargin(DisplayUtils.dp2px(context, 20f));

        // Created after the base setup, title text and 20dp left margin; the text, submit and
        // destroy handlers all rely on it.
        presenter = FeedBackPresenter.create(this);
    }


    // the submit button is only enabled while there is some content
    @OnTextChanged(R.id.et_content)
    public void onTextChanged(CharSequence text, int start, int count, int after) {
        // An empty text disables the button; e.g. typing "a" enables it and deleting it disables
        // it again.
        boolean valid = !presenter.isAnyEmpty(StringUtils.getTrimmedText(mEtContent));
        mBtnSignin.setEnabled(valid);
    }

    @OnEditorAction(R.id.et_content)
    public boolean onEditorAction(TextView view, int id, KeyEvent key) {
        if (MemberUtil.isSignedIn(context)) {
            this.submit();
        } else {
            CodeSigninActivity.start(context);
        }
        // Returning true marks the editor action as handled, whichever branch ran.
        return true;
    }


    @OnClick(R.id.btn_signin)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_signin) {
            // only signed-in users may send feedback
            if (MemberUtil.isSignedIn(context)) {
                submit();
            } else {
                CodeSigninActivity.start(context);
            }
        }
        // The analytics call runs after the click is handled, for every click that reaches this
        // method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void submit() {
        // Validation, the loading dialog and the network call all happen in the presenter.
        presenter.submitFeedback(StringUtils.getTrimmedText(mEtContent));
    }

    /**
     * Each true call dismisses any dialog already stored before storing the new one, so a later
     * false dismisses the one still shown.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void goBack() {
        // Called by the presenter after a successful submit, to leave the screen.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and unsubscribes the presenter's subscriptions, so a request still in flight does
        // not call back into a destroyed screen.
        presenter.retry();
    }

    @Override
    public void showError(YError error) {
        ToastUtil.showError(context, error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

}
