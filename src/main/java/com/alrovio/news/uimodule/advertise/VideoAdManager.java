/*
 * Process-wide singleton over the fullscreen player utilities used for ad videos, created lazily
 * and reset by clearInstance. Static helpers forward pause, resume and completion to the current
 * listener, and detect or leave fullscreen by looking for the view with fullAdId under the
 * activity's content view. prepareAndPlay posts a message carrying a PrepareModel and, when
 * enabled, starts a timeout; an empty URL list is ignored.
 */
package com.alrovio.news.uimodule.advertise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.alrovio.news.R;
import com.alrovio.news.view.exo.FullscreenUtils;
import com.alrovio.news.view.exo.PrepareModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public class VideoAdManager extends FullscreenUtils {

    /**
     * Holds the manager across screens; clearInstance sets it to null so the next getInstance
     * builds a new one.
     */
    @SuppressLint("StaticFieldLeak")
    private static VideoAdManager instance;

    public static final int smallAdId = R.id.ad_small_id;
    public static final int fullAdId = R.id.ad_full_id;

    public static String TAG = "VideoAdManager";

    private VideoAdManager() {
        init();
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances.
     */
    public synchronized static VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    /**
     * 从全屏中退出全屏
     *
     * @return 退出全屏，是否成功
     */
    public static boolean backFromFullscreen(Context context) {
        boolean backFull = false;

        ViewGroup vp = (ViewGroup) CommonUtil.scanForActivity(context)
                .findViewById(android.R.id.content);
        // Fullscreen is detected only by the presence of a view with fullAdId under the content
        // view.
        final View oldF = vp.findViewById(fullAdId);
        if (oldF != null) {
            backFull = true;
            CommonUtil.hideNavKey(context);
            // This method only hides the navigation keys and notifies the last listener; removing
            // the fullscreen view is left to that listener.
            if (getInstance().lastListener() != null) {
                getInstance().lastListener().onBackFullscreen();
            }
        }
        return backFull;
    }

    public static void clearInstance(){
        VideoAdManager.instance = null;
    }

    @Override
    public void prepareAndPlay(List<String> url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {

        if(url.size() == 0){
            return;
        }

        Message msg = new Message();
        msg.what = 0;
        msg.obj = new PrepareModel(url, mapHeadData, loop, speed, cache, cachePath);
        sendMessage(msg);
        if (timeoutEnabled) {
            startTimeout();
        }
    }

    public static void completeAndRelease(){
        // The listener gets onCompletion before the media player is released.
        if (getInstance().listener() != null) {
            getInstance().listener().onCompletion();
        }
        //释放所有
        getInstance().releaseMediaPlayer();
    }

    public static void pauseVideo() {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoPause();
        }
    }


    public static void resumeVideo() {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoResume();
        }
    }

    public static void resumeVideoState(boolean mIsVerticalVideo) {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoResume(mIsVerticalVideo);
        }
    }

    public static boolean isFullscreen(Activity activity) {
        ViewGroup vp = (ViewGroup) CommonUtil.scanForActivity(activity).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(fullAdId);
        GSYVideoPlayer fullGSYVideoPlayer = null;
        if (oldF != null) {
            // The cast throws if the view with fullAdId is not a GSYVideoPlayer; otherwise the
            // result is just whether that view exists.
            fullGSYVideoPlayer = (GSYVideoPlayer) oldF;
        }
        return fullGSYVideoPlayer != null;
    }

}
