/*
 * Connects the three buttons of PlayerActivity to its onClick method. Each required view is looked
 * up, kept in a field, and given a debouncing listener that forwards to the activity. unbind
 * detaches those listeners and clears the fields, so the buttons no longer refer to the activity.
 */
package com.alrovio.news.uimodule.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View viewBtnStop;

  private View viewBtnDefault;

  private View viewBtnFullscreen;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // A missing button fails here, and "method 'onClick'" names the binding that needed it.
    view = Utils.findRequiredView(source, R.id.btn_defalut, "method 'onClick'");
    viewBtnDefault = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'onClick'");
    viewBtnFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "method 'onClick'");
    viewBtnStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is set to null before the field is dropped, since the listener refers to the
    // activity.
    viewBtnDefault.setOnClickListener(null);
    viewBtnDefault = null;
    viewBtnFullscreen.setOnClickListener(null);
    viewBtnFullscreen = null;
    viewBtnStop.setOnClickListener(null);
    viewBtnStop = null;
  }
}
