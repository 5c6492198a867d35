package com.alrovio.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.alrovio.news.AppTest;
import com.alrovio.news.jpush.MyJPushMessageReceiver;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.detail.linkdetail.LinkDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A tap on a JPush notification, delivered to the app's receiver as the SDK
 * delivers it (an explicit broadcast with the push's extras as JSON).
 */
public class PushTest extends AppTest {

    /** While the app runs the screen opens directly, in a task of its own; a link page gets the push's URL. */
    @Test
    public void tapWhileAppRunsOpensTheScreenDirectly() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, MainActivity.class);
        task.numActivities = 1;
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        Intent open = tap("link", "k01", server.epgUrl() + "detail/k01");
        assertEquals(LinkDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Robolectric.buildActivity(LinkDetailActivity.class, open).setup();
        waitFor("the pushed page's detail request", () -> server.state("views").getAsJsonObject().has("k01"));
    }

    /** With the app closed the tap goes through the splash, which then opens the pushed item. */
    @Test
    public void tapWhileAppClosedGoesThroughTheSplash() {
        Intent welcome = tap("video", "v01", "detail/v01");
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasAgreePrivacy", true).apply();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        waitFor("the permission request", () -> shadowOf(splash).getLastRequestedPermission() != null);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        Intent detail = waitForStart(splash, ShortVideoDetailActivity.class);
        Robolectric.buildActivity(ShortVideoDetailActivity.class, detail).setup();
        waitFor("the pushed video's detail request", () -> server.state("views").getAsJsonObject().has("v01"));
    }

    /** The notification tap as JPush hands it to the app's receiver; returns the activity it started. */
    private Intent tap(String movieType, String itemCode, String url) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setClass(context, MyJPushMessageReceiver.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"movieType\":\"" + movieType + "\",\"itemCode\":\"" + itemCode
                        + "\",\"url\":\"" + url + "\"}"));
        waitFor("the receiver", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
