/*
 * Tests the Cloud TV tab's live channels, replays and radio, plus the video player's full screen,
 * scale choice and Wi-Fi autoplay setting. The @Before method makes every shadow MediaPlayer play
 * any source as ten minutes of 640x360 video and records each player created. Tests open screens
 * through open(), which records their controllers so that turn can send them configuration changes
 * and closeScreens can destroy them after each test. playing() scans the recorded players and is
 * what most waits poll, through AppTest's waitFor.
 */
package com.alrovio.news.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.player.FullScreenPlayerActivity;
import com.alrovio.news.uimodule.player.QualityFragment;
import com.alrovio.news.uimodule.setting.SettingActivity;
import com.alrovio.news.view.exo.GSYExo2PlayerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Cloud TV and radio (云上TV tab), and the player controls.
 */
public class TvTest extends AppTest {

    /**
     * Every MediaPlayer created during the test, in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Controllers of screens opened through open(). Index 0 is the first one opened, which in
     * these tests is MainActivity.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The device plays what it is given: ten minutes of 640x360 video. */
    @Before
    public void mediaPlayers() {
        // Duration 600000 ms (ten minutes) and a preparation delay of 0.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // One millisecond into playback, the player's own size listener, read by reflection, is
        // called with 640x360, so the player view learns the picture's size.
        info.scheduleEventAtOffset(1, (mp, shadow) -> ((MediaPlayer.OnVideoSizeChangedListener)
                ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener")).onVideoSizeChanged(mp, 640, 360));
        // The same media info is returned for every source, so any URL the app sets will play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void watchesLiveChannelAndPicksProgrammeOfTheWeek() {
        Activity main = openCloudTv();
        View root = main.getWindow().getDecorView();
        // Waiting on the live URL shows that the tab starts playback by itself.
        waitFor("the live programme", () -> server.baseUrl().concat("media/live-ynws.mp4").equals(playing()));
        waitFor("the live programme's texts", () -> shows(main, "云南卫视") && shows(main, "今天") && shows(main, "直播"));

        // Midnight yesterday, local time. Its milliseconds go into the replay URL the test expects
        // for that day's 00:00 programme.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        // The date tab label is the month and day plus the weekday name in the Chinese locale.
        click(find(root, new SimpleDateFormat("MM-dd EEE", Locale.CHINA).format(yesterday.getTime())));
        // The "直播" (live) marker disappears once a past day's list shows.
        waitFor("yesterday's programmes", () -> !shows(main, "直播"));
        // The row text has two spaces between the time and the title.
        click(find(root, "00:00  午夜剧场"));
        String replay = server.baseUrl() + "media/replay-ynws-" + yesterday.getTimeInMillis() + ".mp4";
        waitFor("the replay", () -> replay.equals(playing()));
        assertTrue(find(root, "00:00  午夜剧场").isSelected());

        click(find(root, "云南都市"));
        waitFor("the other channel", () -> server.baseUrl().concat("media/live-ynds.mp4").equals(playing()));
    }

    @Test
    public void leavingTheAppOrTheTvTabStopsThePlayerAndComingBackPlaysAgain() {
        Activity main = openCloudTv();
        String live = server.baseUrl() + "media/live-ynws.mp4";
        waitFor("the live programme", () -> live.equals(playing()));

        // Pausing the main screen's controller imitates the app going to the background.
        screens.get(0).pause();
        waitFor("the pause", () -> playing() == null);
        screens.get(0).resume();
        waitFor("the programme on return", () -> live.equals(playing()));

        // Switching to the "首页" tab must stop the TV player even though the activity stays
        // resumed.
        click(find(main.getWindow().getDecorView(), "首页"));
        waitFor("the player to stop", () -> playing() == null);
        click(find(main.getWindow().getDecorView(), "云上TV"));
        waitFor("the programme again", () -> live.equals(playing()));
    }

    @Test
    public void listensToRadioStation() {
        Activity main = openCloudTv();
        View root = main.getWindow().getDecorView();
        waitFor("the TV", () -> playing() != null);

        click(find(root, "广播"));
        waitFor("the first station", () -> server.baseUrl().concat("media/live-fm1.mp3").equals(playing()));
        assertTrue(find(root, "云南新闻广播").isSelected());

        click(find(root, "云南交通之声"));
        waitFor("the second station", () -> server.baseUrl().concat("media/live-fm2.mp3").equals(playing()));
        assertTrue(find(root, "云南交通之声").isSelected());
        assertFalse(find(root, "云南新闻广播").isSelected());
    }

    @Test
    public void fullScreenByTheButtonOrByTurningTheDevice() {
        FragmentActivity main = (FragmentActivity) openCloudTv();
        waitFor("the live programme", () -> playing() != null);
        // The last player created is the one playing the live programme.
        MediaPlayer media = players.get(players.size() - 1);
        GSYExo2PlayerView player = main.findViewById(R.id.detail_player);

        player.getFullscreenButton().performClick();
        waitFor("full screen", () -> main.findViewById(GSYVideoManager.FULLSCREEN_ID) != null);
        // The button asks for landscape before the device turns, and the turn that follows must
        // keep full screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        turn(main, "+land");
        assertNotNull(main.findViewById(GSYVideoManager.FULLSCREEN_ID));
        main.onBackPressed();
        waitFor("back from full screen", () -> main.findViewById(GSYVideoManager.FULLSCREEN_ID) == null);
        // Back leaves full screen and asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        turn(main, "+port");
        // The same player is still playing, so full screen did not restart playback.
        assertTrue(media.isPlaying());

        turn(main, "+land");
        waitFor("full screen by turning the device", () -> main.findViewById(GSYVideoManager.FULLSCREEN_ID) != null);
        turn(main, "+port");
        waitFor("back by turning the device", () -> main.findViewById(GSYVideoManager.FULLSCREEN_ID) == null);
        assertTrue(media.isPlaying());

        // Paused by the user, the app goes away and comes back: turning the device still goes full screen.
        ((View) ReflectionHelpers.getField(player, "mStartButton")).performClick();
        waitFor("the user's pause", () -> !media.isPlaying());
        // A pause and resume of the screen after the user's pause; the turn must still go full
        // screen.
        screens.get(0).pause();
        screens.get(0).resume();
        turn(main, "+land");
        waitFor("full screen after the return", () -> main.findViewById(GSYVideoManager.FULLSCREEN_ID) != null);
    }

    @Test
    public void displayScaleChosenInTheQualityPanelIsApplied() {
        FragmentActivity main = (FragmentActivity) openCloudTv();
        GSYExo2PlayerView player = main.findViewById(R.id.detail_player);
        // Waits until a TextureView exists and its laid-out size is 16:9.
        waitFor("the picture in 16:9", () -> findTexture(player) != null && keepsAspect(findTexture(player)));
        TextureView picture = findTexture(player);

        player.getQualityButton().performClick();
        waitFor("the scale choices", () -> quality(main) != null && find(quality(main).getView(), "全屏") != null);
        // "全屏" stretches the picture, which shows as a height of MATCH_PARENT.
        click(find(quality(main).getView(), "全屏"));
        waitFor("the picture over the whole player", () -> picture.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT);

        player.getQualityButton().performClick();
        waitFor("the scale choices", () -> quality(main) != null && find(quality(main).getView(), "原比例") != null);
        // The panel marks the scale chosen last time.
        assertTrue(find(quality(main).getView(), "全屏").isSelected());
        // "原比例" (original ratio) must bring back the 16:9 size on the same TextureView.
        click(find(quality(main).getView(), "原比例"));
        waitFor("the picture in 16:9 again", () -> keepsAspect(picture));
    }

    @Test
    public void fullScreenPlayerActivityPlaysTheMedia() {
        Activity from = open(MainActivity.class, new Intent(context, MainActivity.class));
        String url = server.baseUrl() + "media/v01.mp4";
        FullScreenPlayerActivity.start(from, new YMedia("v01", url, null, "古城夜景", false, false));
        Activity full = open(FullScreenPlayerActivity.class, waitForStart(from, FullScreenPlayerActivity.class));
        waitFor("playback", () -> url.equals(playing()));
        GSYExo2PlayerView player = full.findViewById(R.id.detail_player);
        // This screen has no full screen or quality buttons and stays in portrait.
        assertEquals(View.GONE, player.getFullscreenButton().getVisibility());
        assertEquals(View.GONE, player.getQualityButton().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.getRequestedOrientation());
    }

    /** Settings' "WiFi网络下自动播放" switched off: on Wi-Fi the programme waits for a tap. */
    @Test
    public void wifiAutoplaySetting() {
        // Makes Wi-Fi the active network, so the Wi-Fi autoplay setting applies.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity settings = open(SettingActivity.class, new Intent(context, SettingActivity.class));
        Switch wifi = settings.findViewById(R.id.switch_wifi);
        // The setting is on by default; the click turns it off.
        assertTrue(wifi.isChecked());
        wifi.performClick();

        Activity main = openCloudTv();
        waitFor("the schedule", () -> shows(main, "直播"));
        GSYExo2PlayerView player = main.findViewById(R.id.detail_player);
        // The player stays in its normal, not-started state and no media plays until the tap.
        assertEquals(GSYExo2PlayerView.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertNull(playing());
        ((View) ReflectionHelpers.getField(player, "mStartButton")).performClick();
        waitFor("the programme on a tap", () -> server.baseUrl().concat("media/live-ynws.mp4").equals(playing()));
    }

    /** Closes the screens, so that their fragments leave the app-wide event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Runs each screen through the rest of its lifecycle.
            screen.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The device turns: the screen gets the new configuration as the system hands it on. */
    private void turn(Activity activity, String qualifiers) {
        // "+land" and "+port" are added to the current qualifiers, which changes the resources'
        // configuration.
        RuntimeEnvironment.setQualifiers(qualifiers);
        for (ActivityController<?> screen : screens) {
            // Only the controller of the given activity gets the change.
            if (screen.get() == activity) {
                screen.configurationChange(context.getResources().getConfiguration());
            }
        }
        waitFor("the turn", () -> true);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The controller is registered before setup, so a screen is still closed after the test if
        // its setup throws.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private Activity openCloudTv() {
        Activity main = open(MainActivity.class, new Intent(context, MainActivity.class));
        click(find(main.getWindow().getDecorView(), "云上TV"));
        // "今天" (today) appears once the programme schedule has loaded.
        waitFor("the schedule", () -> shows(main, "今天"));
        return main;
    }

    /** The url of the one media player playing, null when none plays. */
    private String playing() {
        String url = null;
        for (MediaPlayer p : players) {
            if (p.isPlaying()) {
                // Two players playing at once fail the test here.
                assertNull("two players play at once", url);
                // The shadow's source URI is the URL the app handed to the player.
                url = shadowOf(p).getSourceUri().toString();
            }
        }
        return url;
    }

    private static boolean keepsAspect(TextureView picture) {
        ViewGroup.LayoutParams size = picture.getLayoutParams();
        // Checks 16:9 to within one pixel of height. For example, a width of 1080 gives 1080*360 =
        // 388800; a height of 607 or 608 gives 388480 or 389120, both 320 away, which passes.
        // MATCH_PARENT (-1) leaves the difference far above 640, so it fails.
        return size.width > 0 && Math.abs(size.width * 360 - size.height * 640) < 640;
    }

    private static QualityFragment quality(FragmentActivity activity) {
        // The quality panel is found by its fragment tag "quality" and is null until it is shown.
        return (QualityFragment) activity.getSupportFragmentManager().findFragmentByTag("quality");
    }

    private static TextureView findTexture(View v) {
        // A depth-first search that returns the first TextureView in child order, or null.
        if (v instanceof TextureView) {
            return (TextureView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextureView found = findTexture(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** Clicks the view, or the nearest parent that takes clicks (a list row, a tab). */
    private static void click(View v) {
        assertNotNull(v);
        // Walks up the parents until a view handles clicks, so text found inside a row clicks the
        // row.
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
