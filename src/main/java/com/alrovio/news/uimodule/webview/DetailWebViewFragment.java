/*
 * Reuses all of WebViewFragment's behaviour but inflates the smaller fragment_min_webview layout.
 */
package com.alrovio.news.uimodule.webview;

import com.alrovio.news.R;

public class DetailWebViewFragment extends WebViewFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_min_webview;
    }
}
