// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity to landscape or back to portrait,
 * by a click or, while enabled and the player allows auto rotation, by the device's orientation sensor.
 */
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private final OrientationEventListener orientationEventListener;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int isLand;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                resolveBySensor(rotation);
            }
        };
        orientationEventListener.enable();
    }

    private void resolveBySensor(int rotation) {
        if (!enable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN
                || videoPlayer == null || !videoPlayer.isRotateViewAuto()) {
            return;
        }
        if (rotation <= 30 || rotation >= 330) {
            if (isLand > 0) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            }
        } else if (rotation >= 230 && rotation <= 310) {
            if (isLand != 1) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
            }
        } else if (rotation >= 50 && rotation <= 130) {
            if (isLand != 2) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 2);
            }
        }
    }

    private void setOrientation(int requestedOrientation, int land) {
        isLand = land;
        activity.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Landscape from portrait, portrait from landscape.
     */
    public void resolveByClick() {
        if (isLand == 0) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    /**
     * Back to portrait if turned.
     */
    public void backToProtVideo() {
        if (isLand > 0) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}
