/*
 * Connects CodeSigninActivity's layout to its fields and handlers. The constructor looks up each
 * required view by id, stores it on the activity, and attaches listeners that call back into
 * onClick, onTextChanged and onEditorAction. Each view and text watcher is also kept in a field
 * here, so unbind can detach exactly those listeners and null the activity's fields. Clicks go
 * through a debouncing listener, and both text fields feed the same onTextChanged method. The
 * binding must exist before the activity touches its views, and it can be unbound only once.
 */
package com.alrovio.news.uimodule.signin.vcode;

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

public class CodeSigninActivity_ViewBinding implements Unbinder {
  private CodeSigninActivity target;

  private View viewTimerTextview;

  private View viewEtMobile;

  /**
   * Kept so that removeTextChangedListener can remove this exact watcher instance during unbind.
   */
  private TextWatcher viewEtMobileTextWatcher;

  private View viewEtVcode;

  private TextWatcher viewEtVcodeTextWatcher;

  private View viewBtnSignin;

  private View viewBtnPwdsignin;

  private View viewPrivacy;

  private View viewAgreement;

  @UiThread
  public CodeSigninActivity_ViewBinding(CodeSigninActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeSigninActivity_ViewBinding(final CodeSigninActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this text when the id is missing from the
    // layout, so a renamed layout id breaks here first.
    view = Utils.findRequiredView(source, R.id.timer_textview, "field 'mTimerTextView' and method 'onClick'");
    // castView checks the view's class, so switching the layout widget to another type fails when
    // binding rather than later.
    target.mTimerTextView = Utils.castView(view, R.id.timer_textview, "field 'mTimerTextView'", TimerTextView.class);
    viewTimerTextview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile' and method 'onTextChanged'");
    target.mEtMobile = Utils.castView(view, R.id.et_mobile, "field 'mEtMobile'", TextInputEditText.class);
    viewEtMobile = view;
    // Only onTextChanged forwards to the activity; the before and after hooks stay empty.
    viewEtMobileTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtMobileTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_vcode, "field 'mEtVcode', method 'onEditorAction', and method 'onTextChanged'");
    target.mEtVcode = Utils.castView(view, R.id.et_vcode, "field 'mEtVcode'", TextInputEditText.class);
    viewEtVcode = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    viewEtVcodeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtVcodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mBtnSignin' and method 'onClick'");
    target.mBtnSignin = Utils.castView(view, R.id.btn_signin, "field 'mBtnSignin'", Button.class);
    viewBtnSignin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox gets no listener here; the activity attaches its own in initViews.
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.activity_code_sign_cb_read, "field 'cbRead'", CheckBox.class);
    // This view is only given a listener; it is never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.btn_pwdsignin, "method 'onClick'");
    viewBtnPwdsignin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_code_sign_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_code_sign_agreement, "method 'onClick'");
    viewAgreement = view;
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
    CodeSigninActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled here, which is why resetTimer checks mTimerTextView for
    // null.
    target.mTimerTextView = null;
    target.mEtMobile = null;
    target.mEtVcode = null;
    target.mBtnSignin = null;
    target.cbRead = null;

    // Listeners are removed from the kept views before those references are dropped.
    viewTimerTextview.setOnClickListener(null);
    viewTimerTextview = null;
    ((TextView) viewEtMobile).removeTextChangedListener(viewEtMobileTextWatcher);
    viewEtMobileTextWatcher = null;
    viewEtMobile = null;
    ((TextView) viewEtVcode).setOnEditorActionListener(null);
    ((TextView) viewEtVcode).removeTextChangedListener(viewEtVcodeTextWatcher);
    viewEtVcodeTextWatcher = null;
    viewEtVcode = null;
    viewBtnSignin.setOnClickListener(null);
    viewBtnSignin = null;
    viewBtnPwdsignin.setOnClickListener(null);
    viewBtnPwdsignin = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
  }
}
