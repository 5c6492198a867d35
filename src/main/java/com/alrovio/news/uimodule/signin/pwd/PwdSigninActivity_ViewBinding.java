/*
 * ButterKnife view binding for PwdSigninActivity. The constructor looks up each view by id under
 * the given root, stores it in the activity's fields, and attaches listeners that forward text
 * changes, the password field's editor action and clicks to the activity's handlers. Each view and
 * watcher it attaches is also kept in a field of its own, so unbind can detach exactly those
 * listeners and null both the activity's fields and these. Construction has to follow setting the
 * layout, since every lookup is required, and unbind may run only once.
 */
package com.alrovio.news.uimodule.signin.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class PwdSigninActivity_ViewBinding implements Unbinder {
  private PwdSigninActivity activity;

  private View mobileView;

  private TextWatcher mobileWatcher;

  private View pwdView;

  private TextWatcher pwdWatcher;

  private View signinButtonView;

  private View resetPwdView;

  private View privacyView;

  private View agreementView;

  @UiThread
  public PwdSigninActivity_ViewBinding(PwdSigninActivity activity) {
    // Uses the window's decor view as the search root, so the ids are found anywhere in the
    // activity's layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PwdSigninActivity_ViewBinding(final PwdSigninActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredView throws with this description if the id is not in the layout; castView then
    // checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile' and method 'onTextChanged'");
    target.mEtMobile = Utils.castView(view, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    mobileView = view;
    // Kept in a field because removeTextChangedListener needs the same instance. Only
    // onTextChanged forwards anything; the other two callbacks are empty.
    mobileWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mobileWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd', method 'onEditorAction', and method 'onTextChanged'");
    target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    pwdView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // A separate watcher instance from the mobile one, but with the same target method, so an edit
    // in either field reruns the same enable check.
    pwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdWatcher);
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mBtnSignin' and method 'onClick'");
    target.mBtnSignin = view;
    signinButtonView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before they reach onClick,
    // which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound only as a field; the activity attaches its change listener itself.
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.activity_pwd_sign_cb_read, "field 'cbRead'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_resetpwd, "method 'onClick'");
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pwd_sign_privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pwd_sign_agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdSigninActivity target = this.activity;
    // A null activity means unbind already ran, so a second call fails instead of touching
    // released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared before the other steps, so the check above trips on any later call even if a step
    // below throws.
    this.activity = null;

    target.mEtMobile = null;
    target.mEtPwd = null;
    target.mBtnSignin = null;
    target.cbRead = null;

    ((TextView) this.mobileView).removeTextChangedListener(mobileWatcher);
    mobileWatcher = null;
    mobileView = null;
    ((TextView) this.pwdView).setOnEditorActionListener(null);
    ((TextView) this.pwdView).removeTextChangedListener(pwdWatcher);
    pwdWatcher = null;
    pwdView = null;
    // Removing the click listeners drops the anonymous classes that capture the activity, so these
    // views no longer reference it.
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
