/*
 * Wires the close icon of WebViewActivity to its onClick method and removes that listener again on
 * unbind. The one-argument constructor looks the icon up in the window's decor view.
 */
package com.alrovio.news.uimodule.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovio.news.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View closeView;


  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no iv_close view, so the activity's layout must contain one.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second call to unbind throws rather than passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;


    closeView.setOnClickListener(null);
    closeView = null;
  }
}
