package com.alrovio.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.UserDataSource;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.welcome.WelcomeActivity;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.PrefsUtil;
import com.alrovio.news.util.PrivacyUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash screen (config, update check, privacy terms, permission, splash ad, routing, deep
 * links), launched the way the home screen or a link launches it.
 */
public class WelcomeTest extends AppTest {

    private static final String MOBILE = "13800138000";

    /** getConfig's hosts are applied and stored, later calls use them, check/update refreshes the member. */
    @Test
    public void startAppliesConfigAndRefreshesMemberFromCheckUpdate() {
        // a setting that holds only the EPG server, as Settings stores it: getConfig gives the rest
        Domain epgOnly = new Domain().setEpgServerHost(server.epgUrl());
        DomainPrefs.saveDomain(context, epgOnly);
        DomainPrefs.applyDomain(epgOnly);
        assertNotEquals(server.userUrl(), AgreementUrls.userServerHost);
        privacyDialog(launch(null));
        assertEquals(server.userUrl(), AgreementUrls.userServerHost);
        assertTrue(PrefsUtil.getString2(context, R.string.prefer_p_domain).contains(server.userUrl()));

        // a sign-in now goes to the user host getConfig gave
        UserDataSource users = UserDataSource.newInstance(context);
        users.sendSms(MOBILE, "1", "android").toBlocking().first();
        users.codeRegisterOrSignin(MOBILE, server.smsCode(MOBILE), "2.0.18", "28").toBlocking().first();
        server.with(st -> account(st)).addProperty("nickName", "滇池边的人");
        privacyDialog(launch(null));
        assertEquals("滇池边的人", MemberUtil.getNickName(context));
        assertTrue(MemberUtil.isSignedIn(context));

        // the session ended on the server: the next start signs the app out
        server.with(st -> st.getAsJsonObject("tokens")).entrySet().clear();
        privacyDialog(launch(null));
        assertFalse(MemberUtil.isSignedIn(context));
    }

    /** Refusing the terms exits the app; agreeing stores the flag PrivacyUtils reads and goes on. */
    @Test
    public void privacyTermsRefuseExitsAgreeGoesOn() {
        FragmentActivity refused = launch(null);
        privacyDialog(refused);
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> inDialog(refused, R.id.dialog_privacy_tip_tv_quit).performClick()));
        assertFalse(PrivacyUtils.isAllowed(context));
        assertNull(shadowOf(refused).getLastRequestedPermission());

        FragmentActivity agreed = launch(null);
        privacyDialog(agreed).performClick();
        assertTrue(PrivacyUtils.isAllowed(context));
        assertNotNull(shadowOf(agreed).getLastRequestedPermission());
        // asked once: the next start goes straight on to the permission request
        FragmentActivity next = launch(null);
        waitFor("the permission request", () -> shadowOf(next).getLastRequestedPermission() != null);
        assertNull(inDialog(next, R.id.dialog_privacy_tip_tv_agree));
    }

    /** A higher server version offers the update: cancel goes on, OK downloads the APK and installs it. */
    @Test
    public void updateDialogCancelGoesOnOkDownloadsAndInstalls() throws Exception {
        server.with(st -> st.getAsJsonObject("version")).addProperty("versionCode", "29");
        FragmentActivity cancelled = launch(null);
        waitForDialog(cancelled, R.id.btn_cancel).performClick();
        privacyDialog(cancelled);

        FragmentActivity splash = launch(null);
        assertTrue(texts(waitForDialog(splash, R.id.tv_desc)).contains("1.优化播放体验\n2.修复已知问题"));
        inDialog(splash, R.id.btn_ok).performClick();
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> {
            Intent i = shadowOf(splash).getNextStartedActivity();
            install[0] = i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // content://<app>.fileprovider/external_cache_apk/NAME is the file downloaded to <external cache>/apk/NAME
        assertEquals(served("download/news-2.0.18.apk").length,
                new File(context.getExternalCacheDir(), "apk/" + install[0].getData().getLastPathSegment()).length());
    }

    /** The same version with a newer patch is downloaded quietly and handed to Tinker; the start goes on. */
    @Test
    public void newerPatchIsDownloadedAndHandedToTinker() throws Exception {
        server.with(st -> st.getAsJsonObject("version").getAsJsonArray("patch").get(0).getAsJsonObject())
                .addProperty("patchCode", 19);
        privacyDialog(launch(null));
        Intent patching = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            patching = TinkerPatchService.class.getName().equals(i.getComponent().getClassName()) ? i : patching;
        }
        assertNotNull(patching);
        // the file handed over is the patch the server gave (a zip, stamped with the time it is made)
        assertEquals(served("download/patch-2.0.18-19.apk").length,
                Files.size(Paths.get(patching.getStringExtra("patch_path_extra"))));
    }

    /** The splash ad runs until skipped, then the main screen opens. */
    @Test
    public void splashAdSkipGoesToMainScreen() {
        FragmentActivity splash = startAgreed(null);
        View ad = splash.findViewById(R.id.image_adview), skip = ad.findViewById(R.id.btn_skip);
        waitFor("the skip button", () -> skip.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        skip.performClick();
        waitForStart(splash, MainActivity.class);
    }

    /** Tapping the splash ad opens the main screen and the ad's link on top. */
    @Test
    public void splashAdTapOpensMainScreenAndLink() {
        FragmentActivity splash = startAgreed(null);
        View ad = splash.findViewById(R.id.image_adview);
        waitFor("the ad countdown", () -> texts(ad).contains("3s"));
        ad.findViewById(R.id.imageview).performClick();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
        }
        assertTrue(started.contains(MainActivity.class.getName()));
        assertTrue(started.contains(Intent.ACTION_VIEW + " " + server.baseUrl() + "page/ad/0.html"));
    }

    /**
     * Offline: config, update check and ad request all fail, yet the stored domain lets
     * the start go on, and a failed ad request leaves the splash for the main screen.
     */
    @Test
    public void startWithServerDownStillReachesMainScreen() {
        server.stop();
        FragmentActivity splash = launch(null);
        privacyDialog(splash).performClick();
        grantPermission(splash);
        waitForStart(splash, MainActivity.class);
    }

    /**
     * A shared link (VIEW .../detail/CODE?movieType=&itemCode=) opens its item after the splash;
     * the link's path is the item's path under the stored EPG host, as a push's url is.
     */
    @Test
    public void deepLinkOpensItsItem() {
        FragmentActivity splash = startAgreed(Uri.parse("https://" + Uri.parse(AgreementUrls.defaultUrl).getHost()
                + "/detail/n03?movieType=imagetxt&itemCode=n03"));
        Activity article = Robolectric.buildActivity(ImageTextActivity.class,
                waitForStart(splash, ImageTextActivity.class)).setup().get();
        waitFor("the article", () -> shows(article, "大理古城夜市：一条街吃遍云南味道"));
        assertEquals(1, server.state("views").getAsJsonObject().get("n03").getAsInt());
    }

    /** An OpenInstall wake-up link hands its data (type, content code, API path) to the same routing. */
    @Test
    public void openInstallWakeUpOpensSharedContent() {
        FragmentActivity splash = startAgreed(Uri.parse(
                "https://OPENINSTALL_APPKEY.openinstall.io/c?movieType=gallery&contentCode=n06&apiPath=detail%2Fn06"));
        Intent gallery = waitForStart(splash, ImagesActivity.class);
        assertEquals("n06", gallery.getStringExtra("extra_code"));
        assertEquals("detail/n06", gallery.getStringExtra("extra_api"));
    }

    // ------------------------------------------------------------------ helpers

    /** A start by a user who agreed to the terms before, on to the splash ad. */
    private FragmentActivity startAgreed(Uri data) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasAgreePrivacy", true).apply();
        FragmentActivity splash = launch(data);
        grantPermission(splash);
        return splash;
    }

    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the action; returns the status it passed to System.exit (the exit is stopped), or null. */
    @SuppressWarnings("removal")
    private static Integer exitStatusOf(Runnable action) {
        Integer[] status = new Integer[1];
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    private static JsonObject account(JsonObject st) {
        for (JsonElement a : st.getAsJsonArray("accounts")) {
            if (MOBILE.equals(a.getAsJsonObject().get("mobile").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + MOBILE);
    }

    /** The splash started as the home screen (data null) or a tapped link (data set) starts it, through the manifest. */
    private FragmentActivity launch(Uri data) {
        PackageManager pm = context.getPackageManager();
        Intent intent = data == null ? pm.getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, data).setPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), intent.resolveActivity(pm).getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** The view with this id in one of the activity's dialogs, once shown. */
    private static View inDialog(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : f.getView().findViewById(id);
            if (v != null && f.isAdded()) {
                return v;
            }
        }
        return null;
    }

    private static View waitForDialog(FragmentActivity activity, int id) {
        waitFor("view " + activity.getResources().getResourceEntryName(id), () -> inDialog(activity, id) != null);
        return inDialog(activity, id);
    }

    /** Waits through config and update check to the privacy terms. */
    private static View privacyDialog(FragmentActivity splash) {
        return waitForDialog(splash, R.id.dialog_privacy_tip_tv_agree);
    }

    /** Answers the location permission request (granted). */
    private static void grantPermission(FragmentActivity splash) {
        ShadowActivity shadow = shadowOf(splash);
        waitFor("the permission request", () -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        shadow.clearNextStartedActivities(); // the platform's permission screen
    }
}
