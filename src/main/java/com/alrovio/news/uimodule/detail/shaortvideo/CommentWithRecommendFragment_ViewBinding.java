/*
 * Connects the tv_comment click to CommentWithRecommendFragment.onClick and detaches it in unbind.
 * This is the binder shape ButterKnife uses.
 */
package com.alrovio.news.uimodule.detail.shaortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class CommentWithRecommendFragment_ViewBinding implements Unbinder {
  private CommentWithRecommendFragment target;

  /**
   * Held so unbind can remove the listener from the same view it was set on.
   */
  private View commentView;

  @UiThread
  public CommentWithRecommendFragment_ViewBinding(final CommentWithRecommendFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookup fails if tv_comment is not under the given root view.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. Only the listener is cleared here, because the fragment has no bound
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commentView.setOnClickListener(null);
    commentView = null;
  }
}
