// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's IPlayerManager: the media player a video manager drives. The urls are
 * played one after the other; events go to the listener on the main thread.
 */
public interface IPlayerManager {

    void initVideoPlayer(Context context, List<String> urls, Map<String, String> headers,
                         boolean loop, float speed, Listener listener);

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    int getVideoWidth();

    int getVideoHeight();

    void release();

    interface Listener {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }
}
