/*
 * Fills ImagesActivity's mNoticeView and mTvIndex from the view tree, routes tv_comment clicks to
 * its onClick, and undoes both in unbind. The one-argument constructor searches the activity's
 * decor view. Code that reads those two fields needs this constructor to have run first.
 */
package com.alrovio.news.uimodule.detail.images;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class ImagesActivity_ViewBinding implements Unbinder {
    private ImagesActivity target;

    private View view;

    @UiThread
    public ImagesActivity_ViewBinding(ImagesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImagesActivity_ViewBinding(final ImagesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different class, so
        // a wrong layout fails here rather than later with null.
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
        target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mTvIndex'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
        this.view = view;
        // Debounced, so rapid taps on tv_comment reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable for nulling its fields after this.target is
        // cleared; a second call finds null and throws.
        ImagesActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After unbind, use of mNoticeView or mTvIndex throws NullPointerException instead of
            // touching released views.
            target.mNoticeView = null;
            target.mTvIndex = null;
            this.view.setOnClickListener(null);
            this.view = null;
        }
    }
}
