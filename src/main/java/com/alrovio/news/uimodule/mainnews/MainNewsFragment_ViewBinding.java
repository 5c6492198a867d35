/*
 * Butter Knife binding for MainNewsFragment. The constructor looks up the recycler view, notice
 * view and refresh layout by id in the inflated layout and assigns them to the fragment's fields.
 * The lookup fails if a view is missing or has another type.
 */
package com.alrovio.news.uimodule.mainnews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class MainNewsFragment_ViewBinding implements Unbinder {
    private MainNewsFragment target;

    @UiThread
    public MainNewsFragment_ViewBinding(MainNewsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * A second call throws because target is already null; the fragment's view fields are nulled
     * so it drops its references to the destroyed views.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mNoticeView = null;
        target.mRefreshLayout = null;
    }
}
