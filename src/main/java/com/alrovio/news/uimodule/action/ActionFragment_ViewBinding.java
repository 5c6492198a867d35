/*
 * Fills ActionFragment's four icon fields from the inflated view and nulls them again on unbind.
 * Each lookup throws if its view is missing or isn't a FavorView. Unbind clears the target first,
 * so a second call throws IllegalStateException instead of clearing twice.
 */
package com.alrovio.news.uimodule.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.FavorView;

public class ActionFragment_ViewBinding implements Unbinder {
    private ActionFragment target;

    @UiThread public ActionFragment_ViewBinding(ActionFragment target, View source) {
        this.target = target;

        target.mIcCollection = Utils.findRequiredViewAsType(source, R.id.ic_collection, "field 'mIcCollection'", FavorView.class);
        target.mIcComment = Utils.findRequiredViewAsType(source, R.id.ic_comment, "field 'mIcComment'", FavorView.class);
        // Uses id ic_likee, the same id the click switch in ActionFragment matches for likes.
        target.mIcLike = Utils.findRequiredViewAsType(source, R.id.ic_likee, "field 'mIcLike'", FavorView.class);
        target.mIcShare = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'mIcShare'", FavorView.class);
    }

    @Override
    @CallSuper public void unbind() {
        ActionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcCollection = null;
        target.mIcComment = null;
        target.mIcLike = null;
        target.mIcShare = null;
    }
}
