/*
 * Opens WebViewActivity on the server's about page with a signed-in user. Before each test,
 * openPage takes the JsBridge registered as "toAndroid" from the shadow web view, and the tests
 * call its methods directly, as page script would. Answers sent back to the page appear as
 * javascript: URLs in getLastLoadedUrl. Actions that leave the page appear as started intents on
 * the activity's shadow. For uploads, file writes zero-filled files of a given size into the cache
 * dir. pick taps a source in the picture-type dialog and answers the GalleryActivity started for a
 * result with the chosen item.
 */
package com.alrovio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.Share;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.uimodule.detail.images.PicturesActivity;
import com.alrovio.news.uimodule.gallery.GalleryActivity;
import com.alrovio.news.uimodule.webview.JsBridge;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.view.ShareDialog;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** An H5 page and what its script asks of the app through the "toAndroid" bridge. */
public class WebViewTest extends AppTest {

    /**
     * These four fields are filled by openPage before each test.
     */
    private String userId;
    private WebViewActivity page;
    private WebView web;
    private JsBridge bridge;

    @Before
    public void openPage() {
        UserDataSource users = UserDataSource.newInstance(context);
        users.sendSms("13900004444", "1", "android").toBlocking().first();
        // Signing in first gives getUserInfo a member to report.
        userId = users.codeRegisterOrSignin("13900004444", server.smsCode("13900004444"), "2.0.18", "28")
                .toBlocking().first().getMember().getUserId();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the title the page shows; the first test checks it.
        WebViewActivity.start(from, server.baseUrl() + "page/about.html", "关于我们");
        page = Robolectric.buildActivity(WebViewActivity.class, waitForStart(from, WebViewActivity.class)).setup().get();
        web = page.findViewById(R.id.webview);
        // Takes back the object the activity added to the web view under the name toAndroid.
        bridge = (JsBridge) shadowOf(web).getJavascriptInterface("toAndroid");
    }

    @Test
    public void pageGetsUserInfoOpensBrowserSharesAndShowsImages() {
        assertTrue(shows(page, "关于我们"));
        assertEquals(server.baseUrl() + "page/about.html", shadowOf(web).getLastLoadedUrl());

        bridge.getUserInfo();
        String js = shadowOf(web).getLastLoadedUrl();
        // The bridge answers by loading javascript:showUserInfo with a JSON object that must
        // contain this user's id; the URL is the failure message.
        assertTrue(js, js.startsWith("javascript:showUserInfo({") && js.contains("\"userId\":\"" + userId + "\""));

        ShadowActivity shadow = shadowOf(page);
        bridge.openBrowser("https://example.org/event");
        // The shadow hands out started intents in order, so this is the browser intent just
        // started.
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/event"), browser.getData());

        // The desc field of the JSON is expected to become the share's content.
        bridge.toShare("{\"url\":\"https://example.org/event\",\"title\":\"活动\",\"image\":\"https://example.org/a.png\",\"desc\":\"快来参加\"}");
        Share share = waitForStart(page, ShareDialog.class).getParcelableExtra("extra_share");
        assertEquals("https://example.org/event", share.getUrl());
        assertEquals("快来参加", share.getContent());

        bridge.openImages(1, "[\"https://example.org/1.png\",\"https://example.org/2.png\"]");
        Intent pictures = waitForStart(page, PicturesActivity.class);
        // The index and the image list arrive as intent extras, in the order given.
        assertEquals(1, pictures.getIntExtra("extra_start_index", -1));
        assertEquals(Arrays.asList("https://example.org/1.png", "https://example.org/2.png"),
                pictures.getStringArrayListExtra("extra_images"));

        // A link to another site opens in the browser, one to the app's own server stays here.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String shown = shadowOf(web).getLastLoadedUrl();
        // For another site the client returns true, starts a browser intent and leaves the web
        // view on the shown page.
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://example.org/news")));
        assertEquals(Uri.parse("https://example.org/news"), shadow.getNextStartedActivity().getData());
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        // A link to the app's own server also returns true, but loads in this web view and starts
        // no activity.
        assertTrue(client.shouldOverrideUrlLoading(web, link(server.baseUrl() + "page/privacy.html")));
        assertEquals(server.baseUrl() + "page/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadow.getNextStartedActivity());

        // A page from another site gets no user info.
        web.loadUrl("https://example.org/event");
        bridge.getUserInfo();
        // On a foreign page getUserInfo loads nothing, so the last URL is still that page.
        assertEquals("https://example.org/event", shadowOf(web).getLastLoadedUrl());
    }

    /** A tap on a link in the page, as the web view hands it to its client; it answers only getUrl. */
    private static WebResourceRequest link(String url) {
        // Every method called on the proxy returns the same Uri; getUrl is the only call the test
        // relies on.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void uploadsPickedPhotoAndVideoForThePage() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Sizes are byte counts, so the server can check them: 300 for the photo, 2000 for the
        // clip and 100 for the cover.
        File photo = file("photo.jpg", 300), video = file("clip.mp4", 2000), cover = file("cover.jpg", 100);

        bridge.getPhoto("1");
        // Result code 30001 answers the photo request.
        pick(page, "从手机相册选择", 30001, new YMediaItem().setPath(photo.getPath()));
        waitFor("the photo handed to the page", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showPhoto("));
        JsonArray uploads = server.state("uploads").getAsJsonArray();
        String url = uploads.get(0).getAsJsonObject().get("url").getAsString();
        // The server saw the 300-byte photo, uploaded under this user's id.
        assertEquals(300, uploads.get(0).getAsJsonObject().get("size").getAsInt());
        assertEquals(userId, uploads.get(0).getAsJsonObject().get("userId").getAsString());
        // The page gets a path array holding the one URL the server gave back.
        assertEquals("javascript:showPhoto({\"path\":[\"" + url + "\"]})", shadowOf(web).getLastLoadedUrl());

        bridge.getVideo();
        // Result code 30003 answers the video request; the item carries a cover image as well.
        pick(page, "从手机相册选择", 30003, new YMediaItem().setPath(video.getPath()).setCoverImage(cover.getPath()));
        waitFor("the video handed to the page", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showVideo("));
        uploads = server.state("uploads").getAsJsonArray();
        // Uploads 0 is the photo, 1 is the video and 2 its cover, so the video is uploaded before
        // the cover.
        assertEquals("video", uploads.get(1).getAsJsonObject().get("kind").getAsString());
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.contains("\"videoPath\":\"" + uploads.get(1).getAsJsonObject().get("url").getAsString() + "\"")
                && js.contains("\"imagePath\":\"" + uploads.get(2).getAsJsonObject().get("url").getAsString() + "\""));
    }

    /** Chooses the source in the app's dialog, then answers the gallery it opens with the picked item. */
    private void pick(Activity activity, String source, int resultCode, YMediaItem item) {
        // Runs the looper so the picture-type dialog fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a child fragment of the fragment in the webview_fragment container, found
        // by its tag.
        View dialog = page.getSupportFragmentManager().findFragmentById(R.id.webview_fragment)
                .getChildFragmentManager().findFragmentByTag("tag_picturetypeselectdialog ").getView();
        View row = find(dialog, source);
        // Climbs from the label to the first parent that has a click listener, which is the row
        // that reacts to a tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row must have started GalleryActivity for a result; that intent is then answered.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The answer carries the one picked item in an extra_media list.
        shadowOf(activity).receiveResult(gallery, resultCode,
                new Intent().putParcelableArrayListExtra("extra_media", new ArrayList<>(Arrays.asList(item))));
    }

    private File file(String name, int size) throws Exception {
        // Writes size zero bytes into the cache dir and overwrites any file already there with
        // that name.
        File f = new File(context.getCacheDir(), name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }
}
