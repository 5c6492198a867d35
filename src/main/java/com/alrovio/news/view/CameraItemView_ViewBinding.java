/*
 * Links CameraItemView's mRecyclerView field to the view with id recyclerview found under a source
 * view, and clears it again on unbind. The one-argument constructor searches the view itself.
 * unbind may run once only; a second call throws IllegalStateException.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class CameraItemView_ViewBinding implements Unbinder {
  private CameraItemView target;

  @UiThread
  public CameraItemView_ViewBinding(CameraItemView target) {
    this(target, target);
  }

  @UiThread
  public CameraItemView_ViewBinding(CameraItemView target, View source) {
    this.target = target;

    // Throws if no RecyclerView with that id exists under source, so the layout must contain one.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
