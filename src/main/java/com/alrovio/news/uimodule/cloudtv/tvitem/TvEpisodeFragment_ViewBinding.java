/*
 * Connects TvEpisodeFragment's mRecyclerView to the view with id recyclerview in its layout, and
 * disconnects it again on unbind.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class TvEpisodeFragment_ViewBinding implements Unbinder {
  private TvEpisodeFragment target;

  @UiThread
  public TvEpisodeFragment_ViewBinding(TvEpisodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the quoted field if the id is missing or
    // the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvEpisodeFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
