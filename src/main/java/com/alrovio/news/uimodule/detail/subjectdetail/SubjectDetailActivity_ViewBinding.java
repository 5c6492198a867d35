/*
 * Looks up nine views of a SubjectDetailActivity by id, assigns them to the activity's fields, and
 * nulls those fields again on unbind. The one-argument constructor uses the window's decor view as
 * the search root and delegates to the two-argument one. Unbind drops the stored target first, so
 * a second call throws instead of running twice.
 */
package com.alrovio.news.uimodule.detail.subjectdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
  private SubjectDetailActivity target;

  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
    // Using the decor view lets the lookups reach views anywhere in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws right away if its id is missing or the view is not of the given class, so
    // a layout change that drops one of these ids fails here instead of later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvResource = Utils.findRequiredViewAsType(source, R.id.tv_resource, "field 'mTvResource'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mTvShownum = Utils.findRequiredViewAsType(source, R.id.tv_shownum, "field 'mTvShownum'", TextView.class);
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverImage'", ImageView.class);
    // The toolbar and app bar found here are the ones setupViews wires to the back click and
    // offset listener, so this constructor must run before setupViews.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    // A null target means the bindings were already released, so a repeated unbind fails instead
    // of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvResource = null;
    target.mTvTime = null;
    target.mTvDes = null;
    target.mTvShownum = null;
    target.mCoverImage = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mNoticeView = null;
  }
}
