/*
 * Lets page JavaScript in a WebView drive native screens and receive data back. Each
 * @JavascriptInterface entry point works only when the context is a BaseActivity. It posts its
 * work to that activity's UI thread, where a private helper opens pictures, asks the fragment for
 * an image or video source dialog, opens a URL or shows a share dialog. Data flows back to the
 * page through pushUserInfo, pushPhotos and pushVideo. Each one serializes a map to JSON and loads
 * it as a javascript: URL that calls a page function.
 */
package com.alrovio.news.uimodule.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.uimodule.detail.images.PicturesActivity;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.NumberParser;
import com.alrovio.news.view.ShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class JsBridge {

    private final WebView webView;
    private final WebViewFragment fragment;
    private final Context context;

    public JsBridge(Context context, WebViewFragment fragment, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void openImages(final int index, final String paths) {
        // Interface methods are called on a WebView background thread, so any UI work is posted to
        // the activity's main thread.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(() -> {
                openPictures(paths, index);
            });
        }
    }

    private void openPictures(String paths, final int index) {
        // The raw List type means a JSON array such as ["a.jpg","b.jpg"] becomes a two-element
        // list of strings, which is passed on with index.
        List<String> list = new Gson().fromJson(paths, List.class);
        PicturesActivity.start(context, index, list);
    }

    @JavascriptInterface
    public void getUserInfo() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(this::pushUserInfo);
        }
    }

    private void pushUserInfo() {
        // Only the app's own pages get the user's id and token.
        if (!isAppPage(webView.getUrl())) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", MemberUtil.getUserId(context));
        params.put("accessToken", MemberUtil.getAccessToken(context));
        params.put("baiduCode", DomainPrefs.getRegion(context));
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        String content = gson.toJson(params);
        Timber.d("params --%s",content);

        // The JSON object is inlined as the call's argument, giving for example
        // javascript:showUserInfo({"userId":"42",...}).
        String content2 = String.format("javascript:showUserInfo(%s)", content);
        webView.loadUrl(content2);
        SensorsDataAutoTrackHelper.loadUrl2(webView, content2);
    }

    /**
     * Whether the url is on one of the app's own servers, the EPG host or the user server host.
     */
    static boolean isAppPage(String url) {
        // String.valueOf turns a null URL into "null", which has no host, so the method then
        // returns false instead of throwing.
        String host = Uri.parse(String.valueOf(url)).getHost();
        for (String appHost : new String[]{AgreementUrls.epgServerHost, AgreementUrls.userServerHost}) {
            // Only hosts are compared, so the scheme, port and path are ignored; a configured host
            // that is null is skipped.
            if (host != null && appHost != null && host.equals(Uri.parse(appHost).getHost())) return true;
        }
        return false;
    }

    @JavascriptInterface
    public void getPhoto(String source) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(() -> {
                pickPhoto(source);
            });
        }
    }

    private void pickPhoto(String source) {
        int type = NumberParser.parseInt(source);
        // A type of zero or below stops here, and only a positive value reaches the fragment's
        // dialog.
        if (type <= 0) return;
        fragment.showImageSourceDialog(type);
    }

    @JavascriptInterface
    public void getVideo() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(() -> {
                pickVideo();
            });
        }
    }

    private void pickVideo() {
        fragment.showMediaPickDialog();
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(() -> {
                openUrl(url);
            });
        }
    }

    private void openUrl(String url) {
        ContentRouter.openUrl(context, url);
    }

    @JavascriptInterface
    public void toShare(String data) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).runOnUiThread(() -> {
                share(data);
            });
        }
    }

    private void share(String data) {
        // The JSON object is read into a raw Map, so any of url, title, image or desc that is
        // absent becomes null in the Share.
        Map<String,String> map = new Gson().fromJson(data, Map.class);
        Share share = new Share()
                .setUrl(map.get("url"))
                .setTitle(map.get("title"))
                .setImageUrl(map.get("image"))
                .setContent(map.get("desc"));
        // The cast relies on toShare having checked for BaseActivity before posting this call.
        ShareDialog.start((Activity) context, share);
    }


    /**
     * Called from Java rather than from the page, with no thread hop, so callers must already be
     * on the UI thread that loadUrl requires; the page receives showPhoto({"path":[...]}).
     */
    public void pushPhotos(List<String> paths) {
        Map<String, List<String>> params = new HashMap<>();
        params.put("path", paths);
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        String content = gson.toJson(params);
        String content2 = String.format("javascript:showPhoto(%s)", content);
        webView.loadUrl(content2);
        SensorsDataAutoTrackHelper.loadUrl2(webView, content2);
    }

    /**
     * Same scheme as pushPhotos, sending showVideo({"videoPath":...,"imagePath":...}).
     */
    public void pushVideo(String videoPath, String imagePath) {
        Map<String, String> params = new HashMap<>();
        params.put("videoPath", videoPath);
        params.put("imagePath", imagePath);
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String content = gson.toJson(params);
        String content2 = String.format("javascript:showVideo(%s)", content);
        webView.loadUrl(content2);
        SensorsDataAutoTrackHelper.loadUrl2(webView, content2);
    }
}
