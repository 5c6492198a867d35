/*
 * Connects the history screen's list and notice view fields to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view.
 */
package com.alrovio.news.uimodule.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class HistoryActivity_ViewBinding implements Unbinder {
    private HistoryActivity target;

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, naming
        // the field in its message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mNoticeView = null;
    }
}
