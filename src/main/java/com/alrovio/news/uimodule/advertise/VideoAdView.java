/*
 * Frame layout wrapping an ad player view: setPlayUrl configures and starts single-URL playback,
 * and player callbacks forward start, finish and error events to the AdCallback. Rotation handling
 * is created disabled and turned on only once playback is prepared, and then only if landscape was
 * allowed through setPlayerCanLand. pause and resume keep a paused flag that, with isPrepared,
 * decides whether configuration changes reach the player. release2 frees the player and the
 * orientation helper; destroy does the same.
 */
package com.alrovio.news.uimodule.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.alrovio.news.R;
import com.alrovio.news.data.vo.AdToMainError;
import com.alrovio.news.data.vo.ErrorStatue;

import java.util.ArrayList;
import java.util.List;

public class VideoAdView extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;
    private OrientationUtils orientationUtils;
    private View rootView;
    /**
     * Set when playback is prepared, cleared by release2; gates configuration changes.
     */
    protected boolean isPrepared;
    private boolean isPaused;
    /**
     * False until setPlayerCanLand(true); while false, rotation stays disabled even after prepare.
     */
    private boolean landAllowed;
    private AdCallback adCallback;

    @BindView(R.id.player_view)
    AdPlayerView mAdPlayerView;

    public VideoAdView(@NonNull Context context) {
        this(context, null);
    }

    public VideoAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.view_video_ad, this, true);
        ButterKnife.bind(this, rootView);
        initOrientation();
    }

    protected void initOrientation() {
        // The context must be an Activity; the cast throws otherwise.
        orientationUtils = new OrientationUtils((Activity) context, mAdPlayerView);
        this.setOrientationUtilsEnable(false);
    }

    public void setPlayUrl(String playUrl) {
        // Each call builds fresh options and a new callback on the player, then plays the given
        // URL as a one-item list.
        new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setRotateViewAuto(true)
                .setShowFullAnimation(false)
                .setAutoFullWithSize(false)
                .setNeedShowWifiTip(false)
                .setNeedLockFull(false)
                .setThumbPlay(true)
                .setPlayTag(playUrl)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        timber.log.Timber.d("onPrepared--%s", url);
                        //开始播放了才能旋转和全屏
                        setOrientationUtilsEnable(true);
                        // Marks the player ready so onConfigurationChanged starts forwarding
                        // rotations.
                        isPrepared = true;

                        if (adCallback != null) adCallback.onAdStart();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        timber.log.Timber.d("onEnterFullscreen--%s", url);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        timber.log.Timber.d("onQuitFullscreen--%s", url);
                        // Skipped after release2, which nulls the helper.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        timber.log.Timber.d("onAutoComplete--%s", url);

                        if (adCallback != null) {
                            adCallback.onAdFinish();
                            // Cleared after finishing so later events from this view, errors
                            // included, no longer reach the host until setAdCallBack is called
                            // again.
                            adCallback = null;
                        }
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        timber.log.Timber.d("onPlayError--%s", url);
                        if (adCallback != null) {
                            // Play errors use the same empty-status code the presenter uses for an
                            // empty ad list.
                            AdToMainError adToMainError = new AdToMainError(ErrorStatue.EMPTY.code("100002"), "videoPlayError");
                            adCallback.onAdError(adToMainError);
                        }
                    }
                })
                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    logProgress(progress, secProgress, currentPosition, duration);
                })
                .build(mAdPlayerView);

        List<com.shuyu.gsyvideoplayer.model.GSYVideoModel> videoUrls = new ArrayList<>();
        com.shuyu.gsyvideoplayer.model.GSYVideoModel videoItem = new com.shuyu.gsyvideoplayer.model.GSYVideoModel(playUrl, "");
        videoUrls.add(videoItem);
        mAdPlayerView.setVideoList(videoUrls, 0);
        mAdPlayerView.setExoCache(true);
        mAdPlayerView.setLive(false);
        mAdPlayerView.startPlayLogic();
    }

    private static void logProgress(int progress, int secProgress, int currentPosition, int duration) {
        timber.log.Timber.d("progress--%s--secProgress--%s--currentPosition--%s--duration--%s", progress, secProgress, currentPosition, duration);
    }

    private void releasePlayer() {
        //释放所有
        mAdPlayerView.getCurrentPlayer().release();
        mAdPlayerView.setVisibility(GONE);
    }

    /**
     * Always resets orientation first, then returns true only when a fullscreen ad view was found,
     * letting the caller consume the back press.
     */
    public boolean handleBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (VideoAdManager.backFromFullscreen(context)) {
            return true;
        }
        return false;
    }

    public void pause(){
        mAdPlayerView.onVideoPause();
        // The paused flag keeps onConfigurationChanged from forwarding rotations until resume.
        isPaused = true;
    }

    public void resume(){
        mAdPlayerView.onVideoResume();
        isPaused = false;
    }

    public void release2(){
        // Afterwards orientationUtils is null, so setOrientationUtilsEnable needs a new
        // initOrientation first.
        mAdPlayerView.release();
        releasePlayer();

        isPrepared = false;
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    public void destroy() {
        release2();
    }

    /**
     * 是否启动旋转横屏，true表示横屏
     */
    protected void setOrientationUtilsEnable(boolean enable) {
        // Clamps the request: with landAllowed false, the onPrepared call asking for true still
        // leaves rotation disabled.
        if (!landAllowed) enable = false;
        orientationUtils.setEnable(enable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The change is passed on only while prepared and not paused.
        if (isPrepared && !isPaused) {
            mAdPlayerView.onConfigurationChanged((Activity) context, newConfig, orientationUtils, true, true);
        }
    }

    public void setAdCallBack(AdCallback callback) {
        this.adCallback = callback;
        // The player view gets the same callback, so both can report to the host.
        mAdPlayerView.setAdCallBack(this.adCallback);
    }

    public VideoAdView setTimeRange(int maxTime, int minTime) {
        mAdPlayerView.setCountdown(maxTime, minTime);
        return this;
    }

    public boolean isFullscreen() {
        // Reads the current player's flag rather than searching the activity for the fullscreen
        // view as VideoAdManager does.
        return mAdPlayerView.getCurrentPlayer().isIfCurrentIsFullscreen();
    }

    public int getSaveBeforeFullSystemUiVisibility() {
         return mAdPlayerView.getSaveBeforeFullSystemUiVisibility();
    }

    public void releaseCurrentPlayer() {
        // Releases the current player and removes any fullscreen view, without touching
        // orientationUtils or isPrepared.
        mAdPlayerView.getCurrentPlayer().release();
        mAdPlayerView.removeFullscreenView();
    }

    public void setPlayerCanLand(boolean canLand) {
        // Takes effect on the next setOrientationUtilsEnable call, normally when playback is
        // prepared.
        landAllowed = canLand;
    }

    public void setPlayerBackgroundColor(int color) {
        mAdPlayerView.setPlayerBackgroundColor(color);
    }

    public void setLinkUrl(String linkUrl) {
        mAdPlayerView.setLinkUrl(linkUrl);
    }

    public void setSkip(boolean isSkip) {
        mAdPlayerView.setSkip(isSkip);
    }

    public void resetPlayer() {
        // Releases orientation handling held by the player view, not the orientationUtils field of
        // this class.
        mAdPlayerView.releaseOrientation();
    }
}
