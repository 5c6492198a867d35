/*
 * Fills FavorView's mTvFavor and mProgresbar from the views with ids tv_favor and progresbar under
 * a source view; given only the target, it searches the view itself. Each lookup throws if its
 * view is missing. unbind nulls both fields and may be called once only.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class FavorView_ViewBinding implements Unbinder {
  private FavorView target;

  @UiThread
  public FavorView_ViewBinding(FavorView target) {
    this(target, target);
  }

  @UiThread
  public FavorView_ViewBinding(FavorView target, View source) {
    this.target = target;

    target.mTvFavor = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'mTvFavor'", TextView.class);
    target.mProgresbar = Utils.findRequiredView(source, R.id.progresbar, "field 'mProgresbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFavor = null;
    target.mProgresbar = null;
  }
}
