/*
 * Looks up the four views TvTabFragment needs by id in its layout and assigns them to the
 * fragment's fields. unbind sets those fields back to null.
 */
package com.alrovio.news.uimodule.cloudtv.tvtab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class TvTabFragment_ViewBinding implements Unbinder {
    private TvTabFragment target;

    @UiThread
    public TvTabFragment_ViewBinding(TvTabFragment target, View source) {
        // The findRequiredView calls fail with an exception naming the field if an id is missing,
        // so the layout must contain all four views.
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
        target.mCopyright = Utils.findRequiredView(source, R.id.copyright, "field 'mCopyright'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TvTabFragment target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mNoticeView = null;
        target.mCopyright = null;
    }
}
