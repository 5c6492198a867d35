/*
 * Extends the base player fragment's binding with the music view. The super call binds the
 * inherited fields first, then detail_player is found and cast. unbind clears this class's field
 * before calling the base unbind.
 */
package com.alrovio.news.uimodule.player;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.exo.MusicExoPlayerView;

public class MusicPlayerFragment_ViewBinding extends PlayerFragment_ViewBinding {
  private MusicPlayerFragment target;

  @UiThread
  public MusicPlayerFragment_ViewBinding(MusicPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", MusicExoPlayerView.class);
  }

  @Override
  public void unbind() {
    MusicPlayerFragment target = this.target;
    // A second unbind throws here, before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPlayer = null;

    super.unbind();
  }
}
