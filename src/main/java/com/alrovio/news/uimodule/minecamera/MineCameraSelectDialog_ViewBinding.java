/*
 * Connects the dialog's fields and close button to its layout. The constructor looks up the
 * recycler view and the container by id and forwards close clicks to onClick, and unbind undoes
 * this. unbind may run only once; a second call throws because the target has already been
 * cleared.
 */
package com.alrovio.news.uimodule.minecamera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class MineCameraSelectDialog_ViewBinding implements Unbinder {
  private MineCameraSelectDialog target;

  private View closeView;

  @UiThread
  public MineCameraSelectDialog_ViewBinding(MineCameraSelectDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is missing or is of the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops a click that follows another too quickly, so close runs once
    // per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCameraSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContainer = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
