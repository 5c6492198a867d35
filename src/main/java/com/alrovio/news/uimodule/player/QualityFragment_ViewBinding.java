/*
 * Generated view binding for QualityFragment: the constructor looks up the list and the container
 * in the source view and assigns them to the fragment, and unbind sets both fields back to null so
 * the fragment no longer holds the views.
 */
package com.alrovio.news.uimodule.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class QualityFragment_ViewBinding implements Unbinder {
  private QualityFragment target;

  @UiThread
  public QualityFragment_ViewBinding(QualityFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Throws if no view with this id exists; unlike the list, the container's type is not checked.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
