/*
 * Connects TvItemFragment's mNoticeView to the view with id noticeview in its layout, and
 * disconnects it on unbind.
 */
package com.alrovio.news.uimodule.cloudtv.tvitem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class TvItemFragment_ViewBinding implements Unbinder {
  private TvItemFragment target;

  @UiThread
  public TvItemFragment_ViewBinding(TvItemFragment target, View source) {
    this.target = target;

    // Fails with a message naming the quoted field if the id is absent or the view is not a
    // NoticeView.
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvItemFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeView = null;
  }
}
