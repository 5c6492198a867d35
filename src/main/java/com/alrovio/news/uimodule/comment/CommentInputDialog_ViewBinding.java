/*
 * Connects the dialog's comment field and send button when the layout is bound, and releases both
 * on unbind.
 */
package com.alrovio.news.uimodule.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class CommentInputDialog_ViewBinding implements Unbinder {
    private CommentInputDialog target;

    private View sendButton;

    @UiThread
    public CommentInputDialog_ViewBinding(CommentInputDialog target, View source) {
        this.target = target;

        target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
        sendButton = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        ((View) sendButton).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentInputDialog target = this.target;
        // A second unbind throws because the target is already cleared. The click listener is
        // removed before the button reference is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtComment = null;

        sendButton.setOnClickListener(null);
        sendButton = null;
    }
}
