/*
 * Finds the list and notice views by id inside a given SubjectRecommendFragment root view and
 * stores them in the fragment's fields. Unbind nulls those fields again. There is only the
 * two-argument constructor, so the caller always supplies the root to search.
 */
package com.alrovio.news.uimodule.detail.subjectdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class SubjectRecommendFragment_ViewBinding implements Unbinder {
  private SubjectRecommendFragment target;

  @UiThread
  public SubjectRecommendFragment_ViewBinding(SubjectRecommendFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.rm_noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectRecommendFragment target = this.target;
    // Dropping the target first makes a second unbind throw rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoticeView = null;
  }
}
