/*
 * Plays a video ad with a seconds countdown, a skip button that can appear after a delay, and a
 * tap zone that reports the ad link. init wires the two buttons, the setters configure the ad
 * before play, and setProgressAndTime recomputes the remaining time on every progress tick. When
 * the countdown runs out or skip is tapped, a WelcomeActivity host gets adCallBack.onAdFinish,
 * while any other host gets the base player's onAutoComplete callback. Playback goes through the
 * shared VideoAdManager, and cloneParams carries the ad settings over to the separate player
 * instance used for fullscreen.
 */
package com.alrovio.news.uimodule.advertise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.alrovio.news.R;
import com.alrovio.news.uimodule.welcome.WelcomeActivity;
import com.alrovio.news.view.exo.GSYExo2PlayerView;

import java.io.File;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AdPlayerView extends GSYExo2PlayerView {

    private View container;
    private TextView timeText;
    private TextView skipButton;
    private View clickZone;
    private int playerBackgroundColor;
    /**
     * Seconds of playback before the skip button may appear; it is only shown when skip is also
     * true.
     */
    private int skipAfterSeconds = 2;
    /**
     * Countdown length in seconds; setProgressAndTime caps it to the media length.
     */
    private int durationSeconds = 10;
    private String linkUrl;
    private boolean skip;
    private AdCallback adCallBack;

    public AdPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdPlayerView(Context context) {
        super(context);
    }

    public AdPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void init(Context context) {
        super.init(context);
        container = findViewById(R.id.container);
        timeText = findViewById(R.id.tv_time);
        skipButton = findViewById(R.id.btn_skip);
        clickZone = findViewById(R.id.ad_click_zone);
        // Skip ends the ad the same way the countdown does in setProgressAndTime: a
        // WelcomeActivity host gets onAdFinish, any other host gets onAutoComplete, but only while
        // this player is the current media listener.
        skipButton.setOnClickListener(v -> {
            if (mContext instanceof WelcomeActivity) {
                if (adCallBack != null) {
                    adCallBack.onAdFinish();
                }
            } else {
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, AdPlayerView.this);
                }
            }
        });
        // A tap reports linkUrl, which is still null if setLinkUrl was never called.
        clickZone.setOnClickListener(v -> {
            if (adCallBack != null) {
                adCallBack.onAdClicked(linkUrl);
            }
        });
    }



    @Override
    protected boolean setUpModels(List<com.shuyu.gsyvideoplayer.model.GSYVideoModel> videoList, int defaultRes, File cacheFile,
                                  Map<String, String> headData, boolean loop) {
        com.shuyu.gsyvideoplayer.model.GSYVideoModel gsyModel = videoList.get(defaultRes);
        return super.setUpModels(videoList, defaultRes, cacheFile, headData, loop);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout__ad;
    }

    @Override
    protected int getFullId() {
        return R.id.ad_full_id;
    }

    @Override
    protected int getSmallId() {
        return R.id.ad_small_id;
    }

    /**
     * Removes the fullscreen copy's parent from the activity's content view and marks this player
     * as not fullscreen; when no fullscreen copy is attached, only the flag changes.
     */
    public void removeFullscreenView() {
        ViewGroup vp = CommonUtil.scanForActivity(getContext())
                .findViewById(android.R.id.content);

        final View oldF = vp.findViewById(getFullId());
        if (oldF != null && oldF.getParent() != null) {
            vp.removeView((ViewGroup) oldF.getParent());
        }
        mIfCurrentIsFullscreen = false;

    }

    @Override
    protected void touchDoubleUp() {

    }

    public void setPlayerBackgroundColor(int color) {
        playerBackgroundColor = color;
        container.setBackgroundColor(color);
    }

    /**
     * Fullscreen uses a separate AdPlayerView instance; copying these fields keeps its countdown,
     * skip rule, link and callback the same as the inline player. Both players must be
     * AdPlayerView, otherwise the casts throw ClassCastException.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        AdPlayerView sf = ((AdPlayerView) from);
        AdPlayerView st = ((AdPlayerView) to);
        st.playerBackgroundColor = sf.playerBackgroundColor;
        st.skipAfterSeconds = sf.skipAfterSeconds;
        st.durationSeconds = sf.durationSeconds;
        st.linkUrl = sf.linkUrl;
        st.adCallBack = sf.adCallBack;
        st.skip = sf.skip;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            AdPlayerView adPlayerView = (AdPlayerView) gsyBaseVideoPlayer;
            // The colour has to be painted onto the new instance's own container; copying the
            // field in cloneParams does not change the view.
            adPlayerView.setPlayerBackgroundColor(adPlayerView.playerBackgroundColor);
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The shared VideoAdManager is given the application context before being returned, so it
        // never holds this player's activity context.
        VideoAdManager.getInstance().initContext(getContext().getApplicationContext());
        return VideoAdManager.getInstance();
    }

    @Override
    protected boolean backFromFull(Context context) {
        return VideoAdManager.backFromFullscreen(context);
    }

    @Override
    protected void releaseVideos() {
        VideoAdManager.completeAndRelease();
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);

        Timber.d("progress--%s--secProgress--%s--currentTime--%s--totalTime--%s", progress, secProgress, currentTime, totalTime);
        // Example: a countdown of 10 with a 6000 ms video becomes 6, and with a 30000 ms video it
        // stays 10. A tick with totalTime below 1000 ms sets it to 0, and the next tick then takes
        // the media length.
        if (durationSeconds <= 0 || durationSeconds > (totalTime / 1000))
            durationSeconds = totalTime / 1000;
        // Whole seconds by integer division: at currentTime 2500 ms with durationSeconds 10, time
        // is 8 and "8s" is shown; negative values are displayed as "0s".
        final int time = durationSeconds - currentTime / 1000;
        timeText.setText((time >= 0 ? time : 0) + "s");
        // With skipAfterSeconds 2 the button appears from currentTime 2000 ms, provided
        // setSkip(true) was called.
        if ((currentTime / 1000) >= skipAfterSeconds) {
            if (skip)
                skipButton.setVisibility(VISIBLE);
        }
        // time turns negative one second after the countdown ends: with durationSeconds 10 that is
        // from currentTime 11000 ms, and the finish callback fires again on each tick from then
        // on.
        if (time < 0) {
            if (mContext instanceof WelcomeActivity) {
                if (adCallBack != null) {
                    adCallBack.onAdFinish();
                }
            } else {
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, AdPlayerView.this);
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained while the player is configured.
     */
    public AdPlayerView setCountdown(int countdown, int skipAfter) {
        durationSeconds = countdown;
        this.skipAfterSeconds = skipAfter;
        return this;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public void setAdCallBack(AdCallback adCallBack) {
        this.adCallBack = adCallBack;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void releaseOrientation() {
        mOrientationUtils.releaseListener();
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);

        mSaveChangeViewTIme = 0;

        mCurrentPosition = 0;

        if (!mIfCurrentIsFullscreen)
            getGSYVideoManager().setLastListener(null);

        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

}
