/*
 * Binds PhotosActivity's four view fields by id and releases them again. The constructor looks up
 * each required view and casts it to the field's type. unbind nulls those fields and drops the
 * target, so a second unbind throws.
 */
package com.alrovio.news.uimodule.photos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.CameraItemView;
import com.alrovio.news.view.NoticeView;

public class PhotosActivity_ViewBinding implements Unbinder {
  private PhotosActivity target;

  @UiThread
  public PhotosActivity_ViewBinding(PhotosActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotosActivity_ViewBinding(PhotosActivity target, View source) {
    this.target = target;

    // A required view that is missing or of another type fails here, and the quoted field name
    // appears in the error.
    target.mCameraItemView = Utils.findRequiredViewAsType(source, R.id.camera_itemview, "field 'mCameraItemView'", CameraItemView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview1, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraItemView = null;
    target.mEtTitle = null;
    target.mNoticeView = null;
    target.mRecyclerView = null;
  }
}
