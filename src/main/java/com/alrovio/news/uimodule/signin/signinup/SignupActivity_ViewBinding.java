/*
 * Connects SignupActivity's views to its fields and handlers. The constructor looks up each view
 * by id under a root view, stores it in the activity's field, and attaches listeners. These
 * forward clicks to onClick, edits of the four input fields to onTextChanged, and the
 * repeat-password editor action to onEditorAction. Views and watcher instances are also kept here,
 * because detaching needs the same objects. unbind reverses all of this exactly once; target
 * doubles as the marker that the binding is live, so a second unbind throws.
 */
package com.alrovio.news.uimodule.signin.signinup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.TimerTextView;

public class SignupActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which reads it to detect a repeated call.
     */
    private SignupActivity target;
    /**
     * Views that carry listeners are kept so unbind can detach them, including the privacy and
     * agreement links, for which the activity holds no field.
     */
    private View timerView;
    /**
     * Each watcher instance is stored because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher mobileWatcher;
    private View mobileView;
    private TextWatcher vcodeWatcher;
    private View vcodeView;
    private TextWatcher pwdWatcher;
    private View pwdView;
    private TextWatcher repwdWatcher;
    private View repwdView;
    private View signinView;
    private View privacyView;
    private View agreementView;

    @UiThread
    public SignupActivity_ViewBinding(SignupActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole window and find
        // views only after the activity's layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignupActivity_ViewBinding(final SignupActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the handler bound to this id. It goes into
        // the error raised when the view is missing or of the wrong type.
        view = Utils.findRequiredView(source, R.id.timer_textview, "field 'mTimerTextView' and method 'onClick'");
        target.mTimerTextView = Utils.castView(view, R.id.timer_textview, "field 'mTimerTextView'", TimerTextView.class);
        timerView = view;
        // A debounced listener that drops clicks repeated in rapid succession before forwarding to
        // onClick, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile' and method 'onTextChanged'");
        target.mEtMobile = Utils.castView(view, R.id.et_mobile, "field 'mEtMobile'", TextInputEditText.class);
        mobileView = view;
        // Only onTextChanged is forwarded and the other two callbacks are empty. The activity
        // therefore gets one call per edit, and its handler rereads all four fields instead of
        // using the arguments.
        mobileWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(mobileWatcher);
        view = Utils.findRequiredView(source, R.id.et_vcode, "field 'mEtVcode' and method 'onTextChanged'");
        target.mEtVcode = Utils.castView(view, R.id.et_vcode, "field 'mEtVcode'", TextInputEditText.class);
        vcodeView = view;
        vcodeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(vcodeWatcher);
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd' and method 'onTextChanged'");
        target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", TextInputEditText.class);
        pwdView = view;
        pwdWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(pwdWatcher);
        view = Utils.findRequiredView(source, R.id.et_repwd, "field 'mEtRepwd', method 'onEditorAction', and method 'onTextChanged'");
        target.mEtRepwd = Utils.castView(view, R.id.et_repwd, "field 'mEtRepwd'", TextInputEditText.class);
        repwdView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        // This field carries both an editor-action listener and a text watcher, and unbind clears
        // both.
        repwdWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(repwdWatcher);
        view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mBtnSignin' and method 'onClick'");
        target.mBtnSignin = Utils.castView(view, R.id.btn_signin, "field 'mBtnSignin'", Button.class);
        signinView = view;
        // The sign-in button shares onClick with the timer and links, and the handler tells them
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without handlers are only assigned. The checkbox's change listener is set later by
        // the activity, so unbind does not remove it.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mPwdContainer = Utils.findRequiredView(source, R.id.pwd_container, "field 'mPwdContainer'");
        target.mRepwdContainer = Utils.findRequiredView(source, R.id.repwd_container, "field 'mRepwdContainer'");
        target.cbRead = Utils.findRequiredViewAsType(source, R.id.activity_register_cb_read, "field 'cbRead'", CheckBox.class);
        // The privacy and agreement links have no activity field; only this binding keeps them,
        // for use by unbind.
        view = Utils.findRequiredView(source, R.id.activity_register_privacy, "method 'onClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_register_agreement, "method 'onClick'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies and clears target before anything else, so a second call sees null and throws
        // instead of detaching twice.
        SignupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on, the activity's view fields are null, which is why resetTimer checks
        // mTimerTextView before using it.
        target.mTimerTextView = null;
        target.mEtMobile = null;
        target.mEtVcode = null;
        target.mEtPwd = null;
        target.mEtRepwd = null;
        target.mBtnSignin = null;
        target.mTvTitle = null;
        target.mPwdContainer = null;
        target.mRepwdContainer = null;
        target.cbRead = null;

        // Each listener is detached from the view it was attached to, through the reference stored
        // by the constructor, and then that reference is dropped.
        timerView.setOnClickListener(null);
        timerView = null;
        ((TextView) mobileView).removeTextChangedListener(mobileWatcher);
        mobileWatcher = null;
        mobileView = null;
        ((TextView) vcodeView).removeTextChangedListener(vcodeWatcher);
        vcodeWatcher = null;
        vcodeView = null;
        ((TextView) pwdView).removeTextChangedListener(pwdWatcher);
        pwdWatcher = null;
        pwdView = null;
        ((TextView) repwdView).setOnEditorActionListener(null);
        ((TextView) repwdView).removeTextChangedListener(repwdWatcher);
        repwdWatcher = null;
        repwdView = null;
        signinView.setOnClickListener(null);
        signinView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
    }
}
