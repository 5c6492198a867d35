/*
 * Binds a PauseAdView's image field and routes skip-button clicks to its onClick through a
 * debouncing listener; unbind clears the field and the listener once, throwing on a second call.
 */
package com.alrovio.news.uimodule.advertise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class PauseAdView_ViewBinding implements Unbinder {
  private PauseAdView target;

  /**
   * Kept so unbind can detach the click listener from the skip button.
   */
  private View btn_skip;

  @UiThread
  public PauseAdView_ViewBinding(PauseAdView target) {
    this(target, target);
  }

  @UiThread
  public PauseAdView_ViewBinding(final PauseAdView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onClick'");
    btn_skip = view;
    // Repeated taps in quick succession reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PauseAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    btn_skip.setOnClickListener(null);
    btn_skip = null;
  }
}
