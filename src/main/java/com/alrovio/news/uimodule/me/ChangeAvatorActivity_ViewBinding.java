/*
 * Wires the avatar screen's views to its fields and click handler, and undoes that wiring on
 * unbind. Construction looks up the avatar image and the change button, and routes button clicks
 * to the activity's onClick. unbind must run only once per binding; it clears the field and the
 * listener.
 */
package com.alrovio.news.uimodule.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class ChangeAvatorActivity_ViewBinding implements Unbinder {
  private ChangeAvatorActivity target;

  private View btnChange;

  @UiThread
  public ChangeAvatorActivity_ViewBinding(ChangeAvatorActivity target) {
    // With no explicit root, views are searched from the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAvatorActivity_ViewBinding(final ChangeAvatorActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the view or it has the wrong type, so a layout
    // change shows up at bind time.
    target.mIvAvators = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'mIvAvators'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClick'");
    btnChange = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // open the picker twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAvatorActivity target = this.target;
    // A second unbind fails fast because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvators = null;

    btnChange.setOnClickListener(null);
    btnChange = null;
  }
}
