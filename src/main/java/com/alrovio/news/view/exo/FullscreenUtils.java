package com.alrovio.news.view.exo;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Video manager of the exo player views: plays a PrepareModel's url list through the player manager
 * PlayerFactory names. instance() serves GSYExo2PlayerView; VideoAdManager is the ad players' own.
 */
public class FullscreenUtils extends GSYVideoBaseManager {
    /** Reported through onError when the media is not ready within {@link #timeout} ms. */
    public static final int TIMEOUT_ERROR = -192;

    private static FullscreenUtils defaultManager;

    /** Whether a prepare starts the timeout. */
    protected boolean timeoutEnabled;
    protected int timeout = 8000;
    private Runnable timeoutTask;

    protected FullscreenUtils() {
    }

    public static synchronized FullscreenUtils instance() {
        if (defaultManager == null) {
            defaultManager = new FullscreenUtils();
            defaultManager.init();
        }
        return defaultManager;
    }

    public void prepareAndPlay(List<String> urls, Map<String, String> mapHeadData, boolean loop, float speed,
                               boolean cache, File cachePath) {
        if (urls.size() == 0) {
            return;
        }
        Message msg = new Message();
        msg.what = HANDLER_PREPARE;
        msg.obj = new PrepareModel(urls, mapHeadData, loop, speed, cache, cachePath);
        sendMessage(msg);
        if (timeoutEnabled) {
            startTimeout();
        }
    }

    @Override
    protected void initVideo(Message msg) {
        PrepareModel model = (PrepareModel) msg.obj;
        openPlayer(model.getUrls(), model.getHeaders(), model.isLoop(), model.getSpeed());
    }

    protected void startTimeout() {
        cancelTimeout();
        timeoutTask = () -> {
            timeoutTask = null;
            if (listener() != null) {
                listener().onError(TIMEOUT_ERROR, TIMEOUT_ERROR);
            }
        };
        mediaHandler.postDelayed(timeoutTask, timeout);
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            mediaHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    @Override
    public void onPrepared() {
        cancelTimeout();
        super.onPrepared();
    }

    @Override
    public void onError(int what, int extra) {
        cancelTimeout();
        super.onError(what, extra);
    }

    @Override
    public void releaseMediaPlayer() {
        cancelTimeout();
        super.releaseMediaPlayer();
    }

    /**
     * Whether a full-screen exo player shows over the activity's content. One that shows is taken
     * down at once: in full screen, Back lowers the player and keeps the activity.
     */
    public static boolean isFullscreen(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (!(full instanceof GSYBaseVideoPlayer)) {
            return false;
        }
        GSYBaseVideoPlayer fullPlayer = (GSYBaseVideoPlayer) full;
        if (fullPlayer.getGSYVideoManager().lastListener() != null) {
            fullPlayer.getGSYVideoManager().lastListener().onBackFullscreen();
        }
        return true;
    }
}
