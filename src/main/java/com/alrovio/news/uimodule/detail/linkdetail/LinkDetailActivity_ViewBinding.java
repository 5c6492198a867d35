/*
 * Binds LinkDetailActivity's NoticeView field and the close button's click handler, then detaches
 * both in unbind. This is the binder shape ButterKnife uses.
 */
package com.alrovio.news.uimodule.detail.linkdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class LinkDetailActivity_ViewBinding implements Unbinder {
  private LinkDetailActivity target;

  /**
   * Held so unbind can remove the click listener; otherwise the view would keep a reference to the
   * activity.
   */
  private View closeView;

  @UiThread
  public LinkDetailActivity_ViewBinding(LinkDetailActivity target) {
    // The activity form searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkDetailActivity_ViewBinding(final LinkDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview_Link, "field 'mNoticeView'", NoticeView.class);

    // The description names the handler method, so a missing close view fails with a message
    // pointing at onClick.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener keeps repeated taps in quick succession from calling onClick more
    // than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkDetailActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeView = null;

    // The listener is detached before the reference is dropped, which cuts the view's link to the
    // activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
