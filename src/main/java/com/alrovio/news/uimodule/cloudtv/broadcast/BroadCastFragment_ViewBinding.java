/*
 * Binds the recycler view and notice view of BroadCastFragment from the inflated root. unbind sets
 * both fields back to null and drops the target.
 */
package com.alrovio.news.uimodule.cloudtv.broadcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class BroadCastFragment_ViewBinding implements Unbinder {
  private BroadCastFragment target;

  @UiThread
  public BroadCastFragment_ViewBinding(BroadCastFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is of another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadCastFragment target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoticeView = null;
  }
}
