/*
 * Connects GalleryActivity's title, notice view, grid, arrow and next button to its fields. Clicks
 * on the next button and on the title container go to the activity's onClick, which switches on
 * the view id. Both click targets keep their view in a field so unbind can detach their listeners
 * after nulling the activity's fields; a second unbind throws.
 */
package com.alrovio.news.uimodule.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    private View nextView;
    private View titleContainerView;

    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity target) {
        // Uses the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
        this.target = target;

        View view;
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvArow = Utils.findRequiredView(source, R.id.iv_arow, "field 'mIvArow'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title container has no field of its own; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.ll_container_title, "method 'onClick'");
        titleContainerView = view;
        // Debouncing drops a click that follows another too quickly, so a fast double tap opens
        // the album list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoticeView = null;
        target.mRecyclerView = null;
        target.mIvArow = null;
        target.titleView = null;
        target.mTvNext = null;

        nextView.setOnClickListener(null);
        nextView = null;
        titleContainerView.setOnClickListener(null);
        titleContainerView = null;
    }
}
