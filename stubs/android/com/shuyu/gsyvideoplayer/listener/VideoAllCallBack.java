// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack: playback events reported to the app, each with the
 * url and {title, player} as objects.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
