/*
 * Binds VoteActivity's layout views to its fields and routes add-button clicks to its onClick. The
 * constructor finds each required view by id and keeps the add button so unbind can detach its
 * listener. unbind nulls the fields, removes that listener and drops the reference.
 */
package com.alrovio.news.uimodule.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.CameraItemView;

public class VoteActivity_ViewBinding implements Unbinder {
    private VoteActivity target;

    private View btnAdditemView;

    @UiThread
    public VoteActivity_ViewBinding(VoteActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoteActivity_ViewBinding(final VoteActivity target, View source) {
        this.target = target;

        View view;
        target.mCameraItemView = Utils.findRequiredViewAsType(source, R.id.camera_itemview, "field 'mCameraItemView'", CameraItemView.class);
        view = Utils.findRequiredView(source, R.id.btn_additem, "field 'mBtnAdditem' and method 'onClick'");
        target.mBtnAdditem = view;
        // Kept separately because target's field is nulled before the listener is removed in
        // unbind.
        btnAdditemView = view;
        // Butterknife's debouncing listener ignores rapid repeat clicks and forwards the rest to
        // the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mItemviewContainer = Utils.findRequiredViewAsType(source, R.id.itemview_container, "field 'mItemviewContainer'", ViewGroup.class);
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        VoteActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCameraItemView = null;
        target.mBtnAdditem = null;
        target.mItemviewContainer = null;
        target.mEtTitle = null;

        // Detaches the click listener so the button no longer calls into the activity.
        btnAdditemView.setOnClickListener(null);
        btnAdditemView = null;
    }
}
