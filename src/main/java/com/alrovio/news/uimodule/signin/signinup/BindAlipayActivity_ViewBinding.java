/*
 * Extends the sign-up binding: the superclass constructor binds the shared views first. This class
 * then attaches one more watcher each to the mobile and verification-code fields, forwarding to
 * BindAlipayActivity.onTextChanged. Its unbind removes only these two watchers and then hands off
 * to the superclass, so the shared bindings are released last. Both watchers and their views are
 * held in fields so the exact instances can be removed later.
 */
package com.alrovio.news.uimodule.signin.signinup;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alrovio.news.R;

public class BindAlipayActivity_ViewBinding extends SignupActivity_ViewBinding {
  private BindAlipayActivity activity;

  private View mobileView2;

  private TextWatcher mobileWatcher2;

  private View vcodeView2;

  private TextWatcher vcodeWatcher2;

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BindAlipayActivity_ViewBinding(final BindAlipayActivity target, View source) {
    // Java requires the super call first, so the shared bindings exist before these extra watchers
    // are attached.
    super(target, source);

    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_mobile, "method 'onTextChanged'");
    mobileView2 = view;
    mobileWatcher2 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Calls onTextChanged on the target, so BindAlipayActivity's override runs and checks only
        // mobile and code.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mobileWatcher2);
    view = Utils.findRequiredView(source, R.id.et_vcode, "method 'onTextChanged'");
    vcodeView2 = view;
    vcodeWatcher2 = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(vcodeWatcher2);
  }

  @Override
  public void unbind() {
    // Guards against a second unbind. This class keeps its own activity field, separate from the
    // superclass's.
    if (this.activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;

    ((TextView) this.mobileView2).removeTextChangedListener(mobileWatcher2);
    mobileWatcher2 = null;
    mobileView2 = null;
    ((TextView) this.vcodeView2).removeTextChangedListener(vcodeWatcher2);
    vcodeWatcher2 = null;
    vcodeView2 = null;

    // Called last, so the subclass watchers are gone before the superclass releases the shared
    // views.
    super.unbind();
  }
}
