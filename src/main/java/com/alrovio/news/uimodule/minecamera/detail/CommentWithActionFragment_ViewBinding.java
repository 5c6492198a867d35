/*
 * Butter Knife binding that routes clicks on the tv_comment view to the fragment's onClick and
 * detaches that listener on unbind.
 */
package com.alrovio.news.uimodule.minecamera.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class CommentWithActionFragment_ViewBinding implements Unbinder {
  private CommentWithActionFragment target;

  private View commentView;

  @UiThread
  public CommentWithActionFragment_ViewBinding(final CommentWithActionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_comment, "method \'onClick\'");
    commentView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps run
    // onClick once.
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
    CommentWithActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed from the kept view, so after unbind the view no longer references
    // the fragment.
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
