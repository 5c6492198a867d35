// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType: the process-wide display type of the picture, which
 * every player applies when it lays out its video view.
 */
public class GSYVideoType {
    /** Keeps the video's aspect ratio inside the player. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Stretches the picture over the whole player. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
