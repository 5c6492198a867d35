// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoProgressListener: progress and buffered share in percent,
 * position and duration in ms, reported while playing.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
