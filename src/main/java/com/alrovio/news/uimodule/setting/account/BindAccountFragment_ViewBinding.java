/*
 * Assigns the fragment's RecyclerView and NoticeView from the given root with ButterKnife and
 * clears them in unbind, which may run only once.
 */
package com.alrovio.news.uimodule.setting.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class BindAccountFragment_ViewBinding implements Unbinder {
  private BindAccountFragment bindAccountFragment;

  @UiThread
  public BindAccountFragment_ViewBinding(BindAccountFragment bindAccountFragment, View source) {
    this.bindAccountFragment = bindAccountFragment;

    // Construction fails if either id is missing or has another view type.
    bindAccountFragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    bindAccountFragment.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds the reference already null and throws.
    BindAccountFragment bindAccountFragment = this.bindAccountFragment;
    if (bindAccountFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindAccountFragment = null;

    // Dropping both fields keeps the fragment from holding views after its view is gone.
    bindAccountFragment.mRecyclerView = null;
    bindAccountFragment.mNoticeView = null;
  }
}
