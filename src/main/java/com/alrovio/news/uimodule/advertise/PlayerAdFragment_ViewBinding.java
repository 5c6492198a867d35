/*
 * Looks up the video player, image player and notice view in a source view and stores them in a
 * PlayerAdFragment's fields; each lookup is required, so a missing id fails binding. unbind nulls
 * the three fields and throws if called a second time.
 */
package com.alrovio.news.uimodule.advertise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class PlayerAdFragment_ViewBinding implements Unbinder {
  private PlayerAdFragment target;

  /**
   * The fragment is not itself a view, so the source view must be passed in.
   */
  @UiThread
  public PlayerAdFragment_ViewBinding(PlayerAdFragment target, View source) {
    this.target = target;

    target.mVideoAdView = Utils.findRequiredViewAsType(source, R.id.video_adview, "field 'mVideoAdView'", VideoAdView.class);
    target.mImageAdView = Utils.findRequiredViewAsType(source, R.id.image_adview, "field 'mImageAdView'", ImageAdView.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.adnoticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoAdView = null;
    target.mImageAdView = null;
    target.mNoticeView = null;
  }
}
