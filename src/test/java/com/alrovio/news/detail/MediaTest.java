/*
 * Plays detail items in ShortVideoDetailActivity under Robolectric's MediaPlayer shadow. A media
 * info provider, installed before each test, adds every source a player is given to played.
 * played(file) checks for the server's media URL of that name, so tests can check order (ad before
 * video), that a source was skipped, or what a player was handed. The autoplay test switches the
 * active network between Wi-Fi and mobile with ShadowConnectivityManager and reads the GSY
 * player's state. VR items are expected to hand their URL to PlayerActivity instead of playing.
 */
package com.alrovio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.alrovio.news.R;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.talmerex.vrdemo.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Watch a video or live stream, listen to audio, open a VR item. */
public class MediaTest extends DetailTest {

    /** What the players were given to play, in order. */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    /**
     * Runs before each test; the copy-on-write list allows adds and reads from different threads
     * without a ConcurrentModificationException.
     */
    @Before
    public void setUp() {
        // Robolectric's MediaPlayer plays any source as a two-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // The second argument, 0, is the preparation delay, so each source prepares at once.
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    private boolean played(String file) {
        // Matches by DataSource equality, built from the same server base URL, media/ and file
        // name.
        return played.contains(DataSource.toDataSource(server.baseUrl() + "media/" + file));
    }

    @Test
    public void watchesVideoAfterThePreRollAd() {
        ShortVideoDetailActivity video = open(ShortVideoDetailActivity.class, "v02", 14);
        waitFor("the header", () -> shows(video, "视频：昆明早高峰路况") && shows(video, "都市频道"));
        waitFor("the pre-roll ad", () -> played("ad-1.mp4"));
        // When the ad is first seen the main video has not been handed over yet; it follows only
        // once the ad has run.
        assertFalse(played("v02.mp4"));
        waitFor("the video after the ad", () -> played("v02.mp4"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_container).getVisibility());
        // A video item shows the video container and hides the audio one.
        assertEquals(View.GONE, video.findViewById(R.id.audio_container).getVisibility());
    }

    @Test
    public void liveAndAudioPlayAtOnceAndVrOpensTheVrPlayer() {
        ShortVideoDetailActivity live = open(ShortVideoDetailActivity.class, "l01", 18);
        waitFor("the live stream", () -> played("l01.mp4"));
        // texts gathers the window's strings; a live item shows a start-time label with this
        // prefix.
        assertTrue(texts(live.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("直播时间 : ")));

        ShortVideoDetailActivity audio = open(ShortVideoDetailActivity.class, "a01", 14);
        waitFor("the audio", () -> played("a01.mp3"));
        // An audio item is the reverse: the audio container is shown and the video one is hidden.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_container).getVisibility());
        assertEquals(View.GONE, audio.findViewById(R.id.video_container).getVisibility());
        // played is shared by the whole test, so this also proves that neither the live item nor
        // the audio item played the ad.
        assertFalse(played("ad-1.mp4"));

        ShortVideoDetailActivity vr = open(ShortVideoDetailActivity.class, "v04", 14);
        // The VR item shows a play icon; the test waits for it before tapping.
        waitFor("the VR cover", () -> vr.findViewById(R.id.play_icon).getVisibility() == View.VISIBLE);
        vr.findViewById(R.id.play_icon).performClick();
        Intent player = waitForStart(vr, PlayerActivity.class);
        // The VR player gets the media URL as its intent data.
        assertEquals(Uri.parse(server.baseUrl() + "media/v04.mp4"), player.getData());
    }

    /** Autoplay: not on Wi-Fi once the user switched off "WiFi网络下自动播放"; on mobile data always. */
    @Test
    public void wifiSettingStopsAutoplayOnWifiOnly() {
        // The preference is committed before the screen opens, so it is already set when the
        // screen starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefer_wift_auto_stop), true).commit();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShortVideoDetailActivity onWifi = open(ShortVideoDetailActivity.class, "l01", 18);
        waitFor("the header", () -> shows(onWifi, "直播：泼水节现场"));
        // CURRENT_STATE_NORMAL here means the player has not started on Wi-Fi.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, player(onWifi).getCurrentState());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ShortVideoDetailActivity onMobile = open(ShortVideoDetailActivity.class, "l01", 18);
        waitFor("the live stream", () -> played("l01.mp4"));
        // On mobile data the same item plays, and the state has moved on from NORMAL.
        assertTrue(player(onMobile).getCurrentState() != GSYBaseVideoPlayer.CURRENT_STATE_NORMAL);
    }

    /**
     * The player view is nested inside the video fragment.
     */
    private static GSYBaseVideoPlayer player(Activity detail) {
        return detail.findViewById(R.id.video_fragment).findViewById(R.id.detail_player);
    }
}
