/*
 * Binds the four views that CloudTvTabFragment marks with BindView. The constructor finds each one
 * by id in the inflated root and stores it on the fragment. unbind sets those fields back to null
 * and drops the target.
 */
package com.alrovio.news.uimodule.cloudtv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class CloudTvTabFragment_ViewBinding implements Unbinder {
  private CloudTvTabFragment target;

  @UiThread
  public CloudTvTabFragment_ViewBinding(CloudTvTabFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing from the layout, and the typed ones also throw
    // when the view is of another class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    // statueBar is bound as a plain View, so no class check applies to it.
    target.statueBar = Utils.findRequiredView(source, R.id.statueBar, "field 'statueBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudTvTabFragment target = this.target;
    // A second unbind throws because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mNoticeView = null;
    target.statueBar = null;
  }
}
