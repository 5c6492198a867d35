/*
 * Connects MainFragment's tab layout, pager, region label, notice view and container to views
 * found by id, and routes clicks on the region and search rows to MainFragment.onClick. Both
 * listeners are DebouncingOnClickListener instances, which filter out rapid repeated clicks.
 * unbind clears the fields and the listeners, and may be called only once.
 */
package com.alrovio.news.uimodule.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View regionView;

    private View searchView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'mTvRegion'", TextView.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        // The description names the method, so a missing view reports which click handler needs
        // it.
        View view = Utils.findRequiredView(source, R.id.ll_region, "method 'onClick'");
        regionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both rows call the same onClick, which tells them apart by view id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTvRegion = null;
        target.mNoticeView = null;
        target.container = null;

        // The listeners are removed so the views no longer hold the fragment through the anonymous
        // listener classes.
        regionView.setOnClickListener(null);
        regionView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
