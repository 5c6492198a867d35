/*
 * Wires ShareDialog's views once its layout is set. It looks up the RecyclerView field and routes
 * clicks on fl_close, container and bottom_container to ShareDialog.onClick, keeping those views
 * so unbind can detach them. A lookup throws when a required view is missing, and unbind may run
 * only once.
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

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewFlClose;

  private View viewContainer;

  private View viewBottomContainer;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Given only the Activity, views are searched from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_close, "method 'onClick'");
    viewFlClose = view;
    // DebouncingOnClickListener drops a click that arrives while another bound click is still
    // being handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_container, "method 'onClick'");
    viewBottomContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewFlClose.setOnClickListener(null);
    viewFlClose = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewBottomContainer.setOnClickListener(null);
    viewBottomContainer = null;
  }
}
