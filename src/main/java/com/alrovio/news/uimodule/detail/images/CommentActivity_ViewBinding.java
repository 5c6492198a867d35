/*
 * Connects the tv_comment view in a CommentActivity to its onClick method and disconnects it again
 * in unbind. The one-argument constructor searches the activity's decor view. unbind may be called
 * only once.
 */
package com.alrovio.news.uimodule.detail.images;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    private View view;

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if the layout has no tv_comment, and the message names the bound
        // method.
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
        this.view = view;
        // The debouncing listener drops further clicks until the first has been dispatched, so
        // rapid taps reach onClick once.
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
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a second unbind throw above; removing the listener stops
            // the view from holding the activity.
            this.target = null;
            this.view.setOnClickListener(null);
            this.view = null;
        }
    }
}
