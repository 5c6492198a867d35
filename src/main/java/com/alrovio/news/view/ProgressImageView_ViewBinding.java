/*
 * ButterKnife binding that fills the two view fields of ProgressImageView from its inflated layout
 * and nulls them on unbind. A missing or wrongly typed id throws during binding.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class ProgressImageView_ViewBinding implements Unbinder {
  private ProgressImageView target;

  @UiThread
  public ProgressImageView_ViewBinding(ProgressImageView target) {
    this(target, target);
  }

  @UiThread
  public ProgressImageView_ViewBinding(ProgressImageView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageView'", ImageView.class);
    target.mProgresbar = Utils.findRequiredViewAsType(source, R.id.progresbar, "field 'mProgresbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressImageView target = this.target;
    // The target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mProgresbar = null;
  }
}
