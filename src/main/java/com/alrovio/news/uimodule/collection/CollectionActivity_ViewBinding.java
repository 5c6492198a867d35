/*
 * Binds CollectionActivity's RecyclerView and NoticeView by id, either from the activity's decor
 * view or from a given root view. unbind nulls those two fields.
 */
package com.alrovio.news.uimodule.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.NoticeView;

public class CollectionActivity_ViewBinding implements Unbinder {
    private CollectionActivity target;

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity activity) {
        // The one-argument form searches the whole window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mNoticeView = null;
    }
}
