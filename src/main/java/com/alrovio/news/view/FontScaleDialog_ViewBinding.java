/*
 * Sets FontScaleDialog's seekBarWithTickText from the custom_indicator_by_java view under a source
 * view. It wires the tv_close view to the dialog's onClick through a debouncing listener, so rapid
 * repeat taps count once. The close view is kept so unbind can remove its listener. unbind also
 * clears the seek bar field and throws if the bindings were already cleared.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;
import com.alrovio.news.R;

public class FontScaleDialog_ViewBinding implements Unbinder {
  private FontScaleDialog target;

  private View closeView;

  @UiThread
  public FontScaleDialog_ViewBinding(FontScaleDialog target, View source) {
    this.target = target;

    // Throws if that view is missing or is not an IndicatorSeekBar, so the dialog layout must
    // provide one.
    target.seekBarWithTickText = Utils.findRequiredViewAsType(source, R.id.custom_indicator_by_java, "field 'seekBarWithTickText'", IndicatorSeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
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
    FontScaleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarWithTickText = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
