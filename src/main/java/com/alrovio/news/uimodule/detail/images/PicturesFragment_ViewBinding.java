/*
 * Fills PicturesFragment's mViewPager from the fragment's view and clears it in unbind. There is
 * no decor-view constructor, so the caller supplies the source view.
 */
package com.alrovio.news.uimodule.detail.images;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class PicturesFragment_ViewBinding implements Unbinder {
    private PicturesFragment target;

    @UiThread
    public PicturesFragment_ViewBinding(PicturesFragment target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks viewpager or if that view is not a ViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PicturesFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPager = null;
        }
    }
}
