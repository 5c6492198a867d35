/*
 * Binds the ad player view into a VideoAdView's field, searching the view itself when no source is
 * given, and nulls it on unbind; a second unbind throws.
 */
package com.alrovio.news.uimodule.advertise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class VideoAdView_ViewBinding implements Unbinder {
  private VideoAdView target;

  @UiThread
  public VideoAdView_ViewBinding(VideoAdView target) {
    this(target, target);
  }

  @UiThread
  public VideoAdView_ViewBinding(VideoAdView target, View source) {
    this.target = target;

    // Required lookup: a layout without this id makes binding fail.
    target.mAdPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mAdPlayerView'", AdPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdPlayerView = null;
  }
}
