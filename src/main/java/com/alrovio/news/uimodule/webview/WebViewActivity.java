/*
 * Opens a URL in a screen that holds a WebViewFragment. start packs the URL, title and exit flag
 * into the Intent, initData reads them back, and initViews sets the title and hands the URL to the
 * fragment from the layout. Turning the exit flag off hides the title bar and sends back presses
 * to the fragments instead of closing the screen.
 */
package com.alrovio.news.uimodule.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebViewFragment fragment;
    private String title;
    private String url;
    private boolean canExit = true;

    public static void start(Context context, String url, String title) {
        start(context, url, title, true);
    }

    public static void start(Context context, String url, String title, boolean canExit) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("can_exit", canExit);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();

        url = intent.getStringExtra("extra_url");
        title = intent.getStringExtra("extra_title");
        // Missing extras leave url and title null, and the exit flag then defaults to true.
        canExit = intent.getBooleanExtra("can_exit", true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setTitleText(title);

        if (!canExit) {
            this.titleBar.setVisibility(View.GONE);
        }

        // The fragment comes from the layout by id, not from a transaction, so the cast relies on
        // activity_webview declaring a WebViewFragment there.
        fragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.webview_fragment);
        fragment.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (!canExit) {
            dispatchBackToFragments();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_close)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close icon is bound to this method; it finishes the activity, then reports the
        // click to the analytics helper.
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
