/*
 * Binds BottomTabFragment's RecyclerView from the inflated view and clears it again on unbind. The
 * lookup throws if the view is absent or has another type.
 */
package com.alrovio.news.uimodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class BottomTabFragment_ViewBinding implements Unbinder {
    private BottomTabFragment target;
    @UiThread public BottomTabFragment_ViewBinding(BottomTabFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        BottomTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field, so any later unbind fails with IllegalStateException.
        this.target = null;
        target.mRecyclerView = null;
    }
}
