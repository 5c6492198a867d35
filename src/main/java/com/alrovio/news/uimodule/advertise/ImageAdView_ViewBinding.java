/*
 * Connects ImageAdView to its inflated layout. The constructor looks up the image, the time label
 * and the skip button by id, stores them in the view's fields and routes clicks on the image and
 * the skip button to ImageAdView.onClick. unbind reverses this, nulling the fields and detaching
 * both click listeners, and may run only once.
 */
package com.alrovio.news.uimodule.advertise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class ImageAdView_ViewBinding implements Unbinder {
    private ImageAdView target;

    private View view2131296373;
    private View view2131296538;

    @UiThread
    public ImageAdView_ViewBinding(ImageAdView target) {
        // The single-argument form looks the views up inside the target itself.
        this(target, target);
    }

    @UiThread
    public ImageAdView_ViewBinding(final ImageAdView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the id is not
        // found under source.
        view = Utils.findRequiredView(source, R.id.imageview, "field 'mImageView' and method 'onClick'");
        target.mImageView = Utils.castView(view, R.id.imageview, "field 'mImageView'", ImageView.class);
        view2131296538 = view;
        // DebouncingOnClickListener ignores further taps until a reset it posts after a tap has
        // run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'onClick'");
        target.mBtnSkip = view;
        view2131296373 = view;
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
        ImageAdView target = this.target;
        // A second unbind throws IllegalStateException, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTvTime = null;
        target.mBtnSkip = null;

        // Listeners are detached through the stored view references, because the target's fields
        // have already been nulled.
        view2131296538.setOnClickListener(null);
        view2131296538 = null;
        view2131296373.setOnClickListener(null);
        view2131296373 = null;
    }
}
