// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: the library's default video manager (a process
 * singleton), and the view ids of full-screen and small-window player copies.
 */
public class GSYVideoManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = View.generateViewId();
    public static final int SMALL_ID = View.generateViewId();

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }
}
