/*
 * Binds the activity's notice view, tab layout and view pager fields to views found by id, and
 * nulls them on unbind.
 */
package com.alrovio.news.uimodule.search.searchresulttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class SearchResultTabActivity_ViewBinding implements Unbinder {
  private SearchResultTabActivity target;

  @UiThread
  public SearchResultTabActivity_ViewBinding(SearchResultTabActivity target) {
    // Without an explicit source, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultTabActivity_ViewBinding(SearchResultTabActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or mistyped view throws instead of leaving the field
    // null.
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultTabActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
