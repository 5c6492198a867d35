/*
 * Wires the view with id item_container in MainActivity's window to MainActivity.onClick through a
 * debouncing listener that drops repeat clicks arriving too quickly. The view is kept in a field
 * so that unbind can remove the listener. A missing view throws at binding time, and unbinding
 * twice throws IllegalStateException.
 */
package com.alrovio.news.uimodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    private View itemContainer;

    @UiThread public MainActivity_ViewBinding(MainActivity target) {
        // With no explicit root, the lookup searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.item_container, "method 'onClick'");
        itemContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        itemContainer.setOnClickListener(null);
        itemContainer = null;
    }
}
