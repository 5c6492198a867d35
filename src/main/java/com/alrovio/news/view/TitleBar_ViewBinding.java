/*
 * Assigns TitleBar's five bound view fields by id from the view's own hierarchy, because TitleBar
 * inflates its layout into itself; unbind clears those fields exactly once.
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

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  @UiThread
  public TitleBar_ViewBinding(TitleBar target) {
    // The source is the TitleBar itself, which matches ButterKnife.bind(this, rootView), since
    // inflate with attach set to true returns the parent.
    this(target, target);
  }

  @UiThread
  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so view_toolbar must
    // contain all five views.
    target.mIvNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'mIvNavigation'", ImageView.class);
    target.mSubTitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitleView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.menu_container, "field 'mMenuContainer'", ViewGroup.class);
    target.mIconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'mIconContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNavigation = null;
    target.mSubTitleView = null;
    target.mTitleView = null;
    target.mMenuContainer = null;
    target.mIconContainer = null;
  }
}
