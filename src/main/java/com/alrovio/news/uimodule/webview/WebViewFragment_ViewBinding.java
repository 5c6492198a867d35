/*
 * Assigns the web view and notice view fields of WebViewFragment from the inflated layout, and
 * clears them again on unbind.
 */
package com.alrovio.news.uimodule.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovio.news.R;
import com.alrovio.news.view.FuncationWebView;
import com.alrovio.news.view.NoticeView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so the layout
    // must supply both views.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", FuncationWebView.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.noticeview, "field 'mNoticeView'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWebView = null;
    target.mNoticeView = null;
  }
}
