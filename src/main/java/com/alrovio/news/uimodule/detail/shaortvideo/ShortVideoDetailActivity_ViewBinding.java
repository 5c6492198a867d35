/*
 * Looks up seven views by id inside a ShortVideoDetailActivity layout, stores them in the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor passes
 * the window's decor view to the two-argument one, which does the lookups. After unbind, the
 * binding holds no target, so a second unbind throws.
 */
package com.alrovio.news.uimodule.detail.shaortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class ShortVideoDetailActivity_ViewBinding implements Unbinder {
  private ShortVideoDetailActivity target;

  @UiThread
  public ShortVideoDetailActivity_ViewBinding(ShortVideoDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoDetailActivity_ViewBinding(ShortVideoDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws here at once instead of leaving the field
    // null.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    target.mIvCoverimage = Utils.findRequiredViewAsType(source, R.id.iv_coverimage, "field 'mIvCoverimage'", ImageView.class);
    // Plain findRequiredView does no cast, so these four fields receive the view as a generic
    // View.
    target.mPlayIcon = Utils.findRequiredView(source, R.id.play_icon, "field 'mPlayIcon'");
    target.mPlayerContainer = Utils.findRequiredView(source, R.id.player_container, "field 'mPlayerContainer'");
    target.mVideoContainer = Utils.findRequiredView(source, R.id.video_container, "field 'mVideoContainer'");
    target.mAudioContainer = Utils.findRequiredView(source, R.id.audio_container, "field 'mAudioContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoDetailActivity target = this.target;
    // Reading and clearing the target before nulling the fields makes this the single point that
    // rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mNoticeView = null;
    target.mIvCoverimage = null;
    target.mPlayIcon = null;
    target.mPlayerContainer = null;
    target.mVideoContainer = null;
    target.mAudioContainer = null;
  }
}
