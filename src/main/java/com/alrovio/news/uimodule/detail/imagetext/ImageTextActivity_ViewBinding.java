/*
 * Binds ImageTextActivity's two @BindView fields to views found under a root view, and clears them
 * again in unbind. This is the binder shape ButterKnife uses.
 */
package com.alrovio.news.uimodule.detail.imagetext;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class ImageTextActivity_ViewBinding implements Unbinder {
  private ImageTextActivity target;

  @UiThread
  public ImageTextActivity_ViewBinding(ImageTextActivity target) {
    // The activity form searches the window's decor view, so it can only run once the content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageTextActivity_ViewBinding(ImageTextActivity target, View source) {
    this.target = target;

    // Fails with a message naming the field if the id is absent or the view is not of the given
    // type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageTextActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mNoticeView = null;
  }
}
