/*
 * Assigns the fragment's list view from the given root and clears it on unbind, which throws if
 * called twice. There are no listeners to detach here, because the list's click handling is set up
 * in the fragment itself.
 */
package com.alrovio.news.uimodule.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class GalleryAlbumnFragment_ViewBinding implements Unbinder {
    private GalleryAlbumnFragment target;

    @UiThread
    public GalleryAlbumnFragment_ViewBinding(GalleryAlbumnFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GalleryAlbumnFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
