/*
 * Connects TvWeekFragment's mRecyclerView to the view with id recyclerview in its layout, and
 * disconnects it on unbind.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class TvWeekFragment_ViewBinding implements Unbinder {
  private TvWeekFragment target;

  @UiThread
  public TvWeekFragment_ViewBinding(TvWeekFragment target, View source) {
    this.target = target;

    // Fails with a message naming the quoted field if the id is absent or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvWeekFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
