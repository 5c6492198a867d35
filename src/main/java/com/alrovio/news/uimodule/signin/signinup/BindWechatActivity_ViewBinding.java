/*
 * Extends the sign-up binding for BindWechatActivity. After the superclass has bound the shared
 * views, this class attaches an extra watcher to the mobile field and another to the
 * verification-code field, each forwarding to the activity's onTextChanged override. It keeps
 * those views and watchers in fields so that its unbind can remove exactly these two listeners
 * before calling the superclass's unbind.
 */
package com.alrovio.news.uimodule.signin.signinup;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alrovio.news.R;

public class BindWechatActivity_ViewBinding extends SignupActivity_ViewBinding {
  private BindWechatActivity activity;

  private View mobileView3;

  private TextWatcher mobileWatcher3;

  private View vcodeView3;

  private TextWatcher vcodeWatcher3;

  @UiThread
  public BindWechatActivity_ViewBinding(BindWechatActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BindWechatActivity_ViewBinding(final BindWechatActivity target, View source) {
    // Java requires the super call first, so the shared sign-up bindings are in place before these
    // two watchers are added.
    super(target, source);

    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_mobile, "method 'onTextChanged'");
    mobileView3 = view;
    mobileWatcher3 = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(mobileWatcher3);
    view = Utils.findRequiredView(source, R.id.et_vcode, "method 'onTextChanged'");
    vcodeView3 = view;
    vcodeWatcher3 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Forwards to the target's onTextChanged, whose BindWechatActivity version checks only the
        // mobile and code fields.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(vcodeWatcher3);
  }

  @Override
  public void unbind() {
    // A null activity means this binding was already released; the superclass keeps its own
    // separate reference.
    if (this.activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;

    ((TextView) this.mobileView3).removeTextChangedListener(mobileWatcher3);
    mobileWatcher3 = null;
    mobileView3 = null;
    ((TextView) this.vcodeView3).removeTextChangedListener(vcodeWatcher3);
    vcodeWatcher3 = null;
    vcodeView3 = null;

    // Runs after the two watchers are removed, so the shared views are released last.
    super.unbind();
  }
}
