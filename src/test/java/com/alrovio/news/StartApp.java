/*
 * Drives the app from its manifest launcher to the main screen in one Robolectric test, with
 * native graphics so the final view can be drawn to a bitmap. The launcher is looked up through
 * the package manager rather than named. The test then clicks the agree view inside whichever
 * fragment holds it and answers the last permission request with both location permissions
 * granted. It builds MainActivity from the intent the splash started, prints the main screen's
 * texts to standard output and saves its decor view as a PNG under target.
 */
package com.alrovio.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the launcher activity of the manifest, run as a first-run user would (agrees to the
 * privacy terms, grants the location permission, waits through the splash ad) until the main
 * screen shows; prints its texts and writes target/screen.png. mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startsToMainScreen() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so the test starts whatever
        // activity the package declares; asSubclass throws at once if that class is not an
        // Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<?> welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // The cast to FragmentActivity gives access to the support fragment manager, which is
        // where the privacy dialog is searched for.
        FragmentActivity splash = (FragmentActivity) welcome.get();
        assertTrue(splash instanceof WelcomeActivity);

        // The agree button sits inside a fragment's view, so every attached fragment is scanned;
        // getView is null until a fragment's view is inflated, hence the null check.
        waitFor("the privacy terms", () -> splash.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.dialog_privacy_tip_tv_agree) != null));
        // The same filter picks that fragment again; findFirst().get() relies on the wait above
        // having passed and would throw NoSuchElementException otherwise.
        View agree = splash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.dialog_privacy_tip_tv_agree) != null)
                .findFirst().get().getView().findViewById(R.id.dialog_privacy_tip_tv_agree);
        agree.performClick();

        ShadowActivity shadow = shadowOf(splash);
        // Robolectric records a runtime permission request on the activity's shadow instead of
        // showing a system dialog, so the test waits for that record after the click.
        waitFor("the permission request", () -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Granting on the application shadow makes later permission checks pass; the callback
        // below then hands the activity the answer a system dialog would give.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The two zeros are PackageManager.PERMISSION_GRANTED and match requestedPermissions by
        // index, so this answers a request for exactly two permissions.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{0, 0});

        // Robolectric does not launch started activities, so the main screen is built by hand from
        // the intent the splash passed on.
        Activity main = Robolectric.buildActivity(MainActivity.class, waitForStart(splash, MainActivity.class))
                .setup().get();
        // More than eight texts in the decor view is taken as the sign that the news list has
        // loaded.
        waitFor("the news list", () -> texts(main.getWindow().getDecorView()).size() > 8);

        View root = main.getWindow().getDecorView();
        System.out.println("Started " + main.getClass().getName() + ", on screen:");
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the laid-out size of the root view; in native graphics mode draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect; compress returns false if
            // the write fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
