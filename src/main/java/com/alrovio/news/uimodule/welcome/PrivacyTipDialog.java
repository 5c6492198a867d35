/*
 * Shows a dialog that cannot be cancelled, holding a web view that loads the given URL and two
 * buttons. Quit calls the listener's exitApp and Agree calls onPrivacyAgreed; each then dismisses
 * the dialog, but only when a listener is set. Page script can call toAndroid.view_privacy or
 * toAndroid.view_agreement to open the configured privacy or agreement page in WebViewActivity.
 * The URL must be set before initView runs, because initView loads it.
 */
package com.alrovio.news.uimodule.welcome;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import timber.log.Timber;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.view.FuncationWebView;

/**
 * @Description: 隐私权弹框
 */
public class PrivacyTipDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_privacy_tip_web)
    FuncationWebView webView;
    @BindView(R.id.dialog_privacy_tip_tv_quit)
    TextView tvQuit;
    @BindView(R.id.dialog_privacy_tip_tv_agree)
    TextView tvAgree;
    private String url;

    /**
     * When this is null, both buttons do nothing, not even dismiss.
     */
    private WelcomeContract.PrivacyView listener;

    /**
     * Serves both as the fragment tag in show and as the log prefix in the JavaScript interface.
     */
    private static final String TAG = "PrivacyTipDialog_TAG";


    public static PrivacyTipDialog newInstance(FragmentManager fragmentManager, String url) {
        PrivacyTipDialog dialogFragment = new PrivacyTipDialog();
        dialogFragment.show(fragmentManager, TAG);
        // Back presses and outside touches cannot close the dialog, so the user has to choose one
        // of the two buttons.
        dialogFragment.setCancelable(false);
        dialogFragment.setUrl(url);

        return dialogFragment;
    }

    public void setListener(WelcomeContract.PrivacyView listener) {
        this.listener = listener;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_tip;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {

        // Page script reaches the interface methods under this name, as in
        // toAndroid.view_privacy().
        webView.addJavascriptInterface(new PrivacyJsInterface(getContext()), "toAndroid");

        webView.setWebViewClient(new WebViewClient() {
            // On API 24 and above, each navigation is loaded explicitly in this same web view and
            // reported as handled.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false on older versions also lets the web view load the link itself.
                return false;
            }

        });

        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);

        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitApp();
                    // Dismissing only inside the null check means a dialog without a listener
                    // stays open.
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyAgreed();
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * A static nested class keeps no reference to the dialog, only the context captured in
     * initView.
     */
    private static class PrivacyJsInterface {
        private Context context;

        public PrivacyJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void view_privacy() {
            Timber.d("%s --view_privacy##URL_PRIVACY_URL: %s", PrivacyTipDialog.TAG, AgreementUrls.privacyUrl);
            // A null or empty configured URL opens nothing.
            if (TextUtils.isEmpty(AgreementUrls.privacyUrl)) {
                return;
            }
            WebViewActivity.start(context, AgreementUrls.privacyUrl, "隐私政策");
        }

        @JavascriptInterface
        public void view_agreement() {
            Timber.d("%s --view_agreement##URL_AGREEMENT_URL: %s", PrivacyTipDialog.TAG, AgreementUrls.agreementUrl);
            // A null or empty configured URL opens nothing, as in view_privacy.
            if (TextUtils.isEmpty(AgreementUrls.agreementUrl)) {
                return;
            }
            WebViewActivity.start(context, AgreementUrls.agreementUrl, "用户协议");
        }

    }
}
