/*
 * Binds VideoTabFragment's notice view, tab strip, pager and top container, and routes clicks on
 * the search bar to its onClick; unbind reverses all of it.
 */
package com.alrovio.news.uimodule.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class VideoTabFragment_ViewBinding implements Unbinder {
  private VideoTabFragment target;

  /**
   * The search bar has no field on the fragment, so its view is kept here only to detach the
   * listener on unbind.
   */
  private View viewSearch;

  @UiThread
  public VideoTabFragment_ViewBinding(final VideoTabFragment target, View source) {
    this.target = target;

    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    View view;
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    viewSearch = view;
    // The debouncing listener lets a quick double tap reach onClick once, so the search screen is
    // started once.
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
    VideoTabFragment target = this.target;
    // Unbinding twice throws. Nulling the fields and the listener stops the views from holding the
    // fragment after its view is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.container = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
