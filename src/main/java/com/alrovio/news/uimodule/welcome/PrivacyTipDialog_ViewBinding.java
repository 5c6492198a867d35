/*
 * Binds PrivacyTipDialog's three view fields from its inflated layout by id, and clears them on
 * unbind.
 */
package com.alrovio.news.uimodule.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.FuncationWebView;

public class PrivacyTipDialog_ViewBinding implements Unbinder {
    private PrivacyTipDialog target;

    @UiThread
    public PrivacyTipDialog_ViewBinding(PrivacyTipDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the quoted field name appears in that error message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_tip_web, "field 'webView'", FuncationWebView.class);
        target.tvQuit = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_tip_tv_quit, "field 'tvQuit'", TextView.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_tip_tv_agree, "field 'tvAgree'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyTipDialog target = this.target;
        // Unbinding works once: target is nulled next, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.tvQuit = null;
        target.tvAgree = null;
    }
}
