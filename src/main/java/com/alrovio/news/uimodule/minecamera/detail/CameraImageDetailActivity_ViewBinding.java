/*
 * Butter Knife binding for the image detail activity: it fills mContainer and mNoticeView from a
 * view tree and clears them on unbind.
 */
package com.alrovio.news.uimodule.minecamera.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class CameraImageDetailActivity_ViewBinding implements Unbinder {
  private CameraImageDetailActivity target;

  @UiThread
  public CameraImageDetailActivity_ViewBinding(CameraImageDetailActivity target) {
    // Without a source view, the bindings are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraImageDetailActivity_ViewBinding(CameraImageDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field \'mContainer\'", ViewGroup.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field \'mNoticeView\'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraImageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mNoticeView = null;
  }
}
