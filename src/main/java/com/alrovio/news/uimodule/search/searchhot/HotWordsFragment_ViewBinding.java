/*
 * Binds HotWordsFragment's recycler view and container from the given root and nulls both on
 * unbind.
 */
package com.alrovio.news.uimodule.search.searchhot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class HotWordsFragment_ViewBinding implements Unbinder {
  private HotWordsFragment target;

  /**
   * Both views are required, so a missing or wrongly typed view fails the binding here instead of
   * later in initView.
   */
  @UiThread
  public HotWordsFragment_ViewBinding(HotWordsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotWordsFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.container = null;
  }
}
