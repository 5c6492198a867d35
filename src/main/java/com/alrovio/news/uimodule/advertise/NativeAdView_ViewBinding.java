/*
 * Binds the cover image from a source view into a NativeAdView's field and clears it again on
 * unbind; unbind may run only once, and a second call throws.
 */
package com.alrovio.news.uimodule.advertise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class NativeAdView_ViewBinding implements Unbinder {
  private NativeAdView target;

  @UiThread
  public NativeAdView_ViewBinding(NativeAdView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public NativeAdView_ViewBinding(NativeAdView target, View source) {
    this.target = target;

    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImage = null;
  }
}
