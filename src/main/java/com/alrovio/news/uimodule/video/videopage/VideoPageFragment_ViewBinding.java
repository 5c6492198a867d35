/*
 * Binds VideoPageFragment's layout views to its fields and clears them again. The constructor
 * looks up each required view by id in the source view, type-checked where the field is more
 * specific than View. unbind then nulls every field.
 */
package com.alrovio.news.uimodule.video.videopage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class VideoPageFragment_ViewBinding implements Unbinder {
    private VideoPageFragment target;

    @UiThread
    public VideoPageFragment_ViewBinding(VideoPageFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // mAdFlag is a plain View field, so it is looked up without a type check.
        target.mAdFlag = Utils.findRequiredView(source, R.id.ad_flag, "field 'mAdFlag'");
    }


    @Override
    @CallSuper
    public void unbind() {
        VideoPageFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mNoticeView = null;
        target.banner = null;
        target.mAdFlag = null;
    }
}
