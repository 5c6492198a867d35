/*
 * Binds the nickname field to the activity and forwards its keyboard actions to the activity's
 * onEditorAction. The field view is kept so unbind can detach the listener. unbind may be called
 * only once.
 */
package com.alrovio.news.uimodule.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  private ChangeNameActivity target;

  private View etNameView;

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNameActivity_ViewBinding(final ChangeNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'onEditorAction'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    // The handler's return value comes straight from the activity, so the activity decides whether
    // the action is consumed.
    etNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the field reference is gone and the listener is detached, so the view no longer
    // calls into the activity.
    target.mEtName = null;

    ((TextView) etNameView).setOnEditorActionListener(null);
    etNameView = null;
  }
}
