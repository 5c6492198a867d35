/*
 * Binds VoteItemView's input field and close icon from the view itself and sends debounced close
 * clicks to onClick. unbind clears the fields and the listener, and throws if called twice.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class VoteItemView_ViewBinding implements Unbinder {
  private VoteItemView target;

  private View viewIvClose;

  @UiThread
  public VoteItemView_ViewBinding(VoteItemView target) {
    this(target, target);
  }

  @UiThread
  public VoteItemView_ViewBinding(final VoteItemView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mIvClose field and the click binding. The same view is also kept
    // in viewIvClose so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = view;
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mEtInput = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
