/*
 * Generated view binding: the constructor finds R.id.detail_player in the source view and stores
 * it in the fragment's mPlayerView, and unbind clears that field.
 */
package com.alrovio.news.uimodule.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.exo.GSYExo2PlayerView;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  @UiThread
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if the view is not a GSYExo2PlayerView.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'mPlayerView'", GSYExo2PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // Unbinding a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
  }
}
