/*
 * Links EpgServerSelectDialog's mRecyclerView to the recyclerview view under a source view, and
 * sends taps on tv_close to the dialog's onClick. The close view is kept so unbind can remove its
 * listener later. unbind also clears the list field and throws IllegalStateException when called a
 * second time.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class EpgServerSelectDialog_ViewBinding implements Unbinder {
  private EpgServerSelectDialog target;

  private View closeView;

  @UiThread
  public EpgServerSelectDialog_ViewBinding(EpgServerSelectDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
    // Wrapped in a debouncing listener, so rapid repeat taps on close call onClick only once.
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
    EpgServerSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener first stops the close view from keeping a reference to the dialog
    // after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
