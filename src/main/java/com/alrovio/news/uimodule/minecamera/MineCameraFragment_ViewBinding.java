/*
 * Assigns MineCameraFragment's three bound view fields from the inflated layout by id, and nulls
 * them again on unbind. findRequiredViewAsType throws if a view is missing or of another type,
 * naming the field in the message.
 */
package com.alrovio.news.uimodule.minecamera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class MineCameraFragment_ViewBinding implements Unbinder {
  private MineCameraFragment target;

  @UiThread
  public MineCameraFragment_ViewBinding(MineCameraFragment target, View source) {
    this.target = target;

    // Must run on the UI thread after the fragment's layout is inflated, since source is searched
    // for each id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCameraFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoticeView = null;
    target.mRefreshLayout = null;
  }
}
