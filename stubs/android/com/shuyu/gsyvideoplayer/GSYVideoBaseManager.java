// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoBaseManager: one media player at a time (made by
 * PlayerFactory), prepared and released in the order of the messages sent to it, with its events
 * passed to the player view that is its listener.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge, IPlayerManager.Listener {
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_RELEASE = 2;

    protected Context context;
    protected Handler mediaHandler;
    protected IPlayerManager playerManager;
    private Surface surface;
    private int currentVideoWidth;
    private int currentVideoHeight;
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;

    protected void init() {
        mediaHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    protected void sendMessage(Message msg) {
        mediaHandler.sendMessage(msg);
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == HANDLER_PREPARE) {
            initVideo(msg);
        } else if (msg.what == HANDLER_RELEASE) {
            releasePlayer();
        }
        return true;
    }

    /**
     * Opens what a HANDLER_PREPARE message carries: here a url; subclasses that send their own model
     * read it.
     */
    protected void initVideo(Message msg) {
        openPlayer(Collections.singletonList(String.valueOf(msg.obj)), null, false, 1f);
    }

    protected void openPlayer(List<String> urls, Map<String, String> headers, boolean loop, float speed) {
        releasePlayer();
        playerManager = PlayerFactory.getPlayManager();
        playerManager.showDisplay(surface);
        playerManager.initVideoPlayer(context, urls, headers, loop, speed, this);
    }

    private void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public void setDisplay(Surface surface) {
        // The surface goes to the media player at once. The library instead queues it as a message
        // behind any prepare or release already sent. The surface kept here is also given to each
        // player that openPlayer creates later.
        this.surface = surface;
        if (playerManager != null) {
            playerManager.showDisplay(surface);
        }
    }

    @Override
    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    @Override
    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (playerManager != null) {
            playerManager.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return playerManager != null ? playerManager.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return playerManager != null ? playerManager.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return playerManager != null ? playerManager.getBufferedPercentage() : 0;
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    /**
     * Releases the media player after any prepare already sent.
     */
    @Override
    public void releaseMediaPlayer() {
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        sendMessage(msg);
    }

    // Events of the media player, passed to the listening view.

    @Override
    public void onPrepared() {
        if (listener() != null) {
            listener().onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        if (listener() != null) {
            listener().onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (listener() != null) {
            listener().onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete() {
        if (listener() != null) {
            listener().onSeekComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (listener() != null) {
            listener().onError(what, extra);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // Info codes are passed on unchanged. The library's manager also starts or stops its
        // buffering timeout on buffering start and end when a timeout is set.
        if (listener() != null) {
            listener().onInfo(what, extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        currentVideoWidth = width;
        currentVideoHeight = height;
        if (listener() != null) {
            listener().onVideoSizeChanged();
        }
    }
}
