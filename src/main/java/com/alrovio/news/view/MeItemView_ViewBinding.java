/*
 * ButterKnife binding for MeItemView. The constructor looks up the five child views by id inside
 * the source view and writes them into the target's package-private fields. unbind nulls them all.
 * findRequiredViewAsType throws if an id is missing or has the wrong type, so the layout must
 * contain all five.
 */
package com.alrovio.news.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class MeItemView_ViewBinding implements Unbinder {
  private MeItemView target;

  @UiThread
  public MeItemView_ViewBinding(MeItemView target) {
    // With one argument, the lookup searches inside the target view itself.
    this(target, target);
  }

  @UiThread
  public MeItemView_ViewBinding(MeItemView target, View source) {
    this.target = target;

    target.mSeTitle = Utils.findRequiredViewAsType(source, R.id.se_title, "field 'mSeTitle'", TextView.class);
    target.mSeIcon = Utils.findRequiredViewAsType(source, R.id.se_icon, "field 'mSeIcon'", ImageView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mValueIcon = Utils.findRequiredViewAsType(source, R.id.value_icon, "field 'mValueIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeItemView target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeTitle = null;
    target.mSeIcon = null;
    target.mTvValue = null;
    target.mContainer = null;
    target.mValueIcon = null;
  }
}
