/*
 * Checks that the VR player activity, opened on a media url from the test server, reports a
 * licence refusal by toasts and a stopped status, and that no MediaPlayer it creates ever receives
 * a source. It also checks that the mode, 3D and control buttons still cycle their labels and
 * visibility afterwards. The activity is taken through its full lifecycle and ended at the close
 * of the test.
 */
package com.alrovio.news.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrovio.news.AppTest;
import com.talmerex.demo.R;
import com.talmerex.vrdemo.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The VR player demo (the VR items of the media detail): opened with the media url as intent data, as the video
 * detail screen opens it.
 */
public class VrPlayerTest extends AppTest {

    @Test
    public void licenceRefusalIsReportedAndTheControlsStillRun() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is set before setup() creates the activity, so every MediaPlayer the
        // activity makes is collected for the source check below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(context, PlayerActivity.class).setData(Uri.parse(server.baseUrl() + "media/v04.mp4"));
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity vr = screen.get();

        // The checks that follow assume the licence refusal has already been reported, so the test
        // first waits for its toast.
        waitFor("the licence error", () -> ShadowToast.showedToast("验证不通过，禁止"));
        assertTrue(ShadowToast.showedToast("Error code = 8000, extra = 2"));
        assertEquals("stopped", ((TextView) vr.findViewById(R.id.status)).getText().toString());
        // A null source on each collected player shows that the refused licence kept the url from
        // reaching any player; if no player was created the loop checks nothing.
        for (MediaPlayer player : players) {
            assertNull("the licence let the media through", shadowOf(player).getSourceUri());
        }

        Button mode = vr.findViewById(R.id.but_mode);
        Button threeD = vr.findViewById(R.id.but_3d);
        assertEquals("全景(触控)", mode.getText().toString());
        // Each click moves the mode label on by one step. The 3D button is hidden in the second
        // mode and shown in the third, so it is clicked only once the third mode has made it
        // visible.
        mode.performClick();
        assertEquals("3D全景(体感)", mode.getText().toString());
        assertEquals(View.GONE, threeD.getVisibility());
        mode.performClick();
        assertEquals("VR双屏(体感)", mode.getText().toString());
        assertEquals(View.VISIBLE, threeD.getVisibility());
        threeD.performClick();
        assertEquals("上下", threeD.getText().toString());

        Button control = vr.findViewById(R.id.but_control);
        // The test expects the no-gyroscope toast to be the latest one, so the device here reports
        // no gyroscope, while the button label still changes on the click.
        control.performClick();
        assertEquals("感", control.getText().toString());
        assertEquals("该设备不支持陀螺仪，将自动转为触屏模式", ShadowToast.getTextOfLatestToast());
        // Runs the activity through pause, stop and destroy so the test does not leave a live
        // activity behind.
        screen.pause().stop().destroy();
    }
}
