// Stand-in for part of GSYVideoPlayer, which no registry here serves; playback is handed on to android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's base player view: a FrameLayout holding a TextureView for the
 * picture, the play state, the link to its video manager (which plays through
 * android.media.MediaPlayer), a progress timer, and the full-screen copy it can open over the
 * activity's content. A layout from getLayoutId() is inflated into it; the picture goes into the view
 * named "surface_container" there, or behind the layout when there is none.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener,
        TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected Context mContext;
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected String mOriginUrl;
    protected String mTitle;
    protected Map<String, String> mMapHeadData;
    protected File mCachePath;
    protected boolean mLooping;
    protected float mSpeed;
    protected String mPlayTag;
    protected int mCurrentState;
    /** Position kept on pause, in ms. */
    protected int mCurrentPosition;
    /** True for the full-screen copy of a player. */
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mRotateViewAuto;
    /** Orientation of the full-screen copy this view opened. */
    protected OrientationUtils mOrientationUtils;
    /** When this view last switched to or from full screen. */
    protected long mSaveChangeViewTIme;
    protected int mSystemUiVisibility;
    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;
    protected GSYBaseVideoPlayer mFullPlayer;
    private boolean mActionBar;
    private boolean mStatusBar;
    private GestureDetector mGestureDetector;
    private Handler mProgressHandler;
    private final Runnable progressTask = this::onProgressTick;

    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        // A lasting loss and a short loss of audio focus both only pause here. By default the
        // library's player releases the video on a lasting loss.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onVideoPause();
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = getActivityContext() != null ? getActivityContext() : context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mSpeed = 1f;
        mProgressHandler = new Handler(Looper.getMainLooper());
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        int containerId = getResources().getIdentifier("surface_container", "id", context.getPackageName());
        View container = containerId != 0 ? findViewById(containerId) : null;
        if (container instanceof ViewGroup) {
            mTextureViewContainer = (ViewGroup) container;
        } else {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTextureViewContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                changeTextureViewShowType();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }
        });
    }

    /**
     * Layout inflated into the player; 0 for none.
     */
    public int getLayoutId() {
        // In the library every player must give a layout, because this method is abstract there.
        // Here 0 is allowed and leaves the player holding only the picture.
        return 0;
    }

    public abstract GSYVideoViewBridge getGSYVideoManager();

    /**
     * Hands the set-up source to the video manager.
     */
    protected abstract void startPrepare();

    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    protected int getSmallId() {
        return GSYVideoManager.SMALL_ID;
    }

    /**
     * cacheWithPlay is ignored here. In the library, true makes the player stream through its
     * cache proxy while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mOriginUrl = url;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        if (mCurrentState != CURRENT_STATE_NORMAL && isCurrentMediaListener()) {
            return false;
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public int getCurrentState() {
        return getCurrentPlayer() != this ? getCurrentPlayer().getCurrentState() : mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public Context getActivityContext() {
        return CommonUtil.scanForActivity(getContext());
    }

    /**
     * The stand-in shows no Wi-Fi tip, so it watches no network state: nothing to release.
     */
    protected void releaseNetWorkState() {
    }

    // ------------------------------------------------------------------ play state

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            startProgressTimer();
        } else {
            cancelProgressTimer();
        }
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR) {
            mCurrentPosition = 0;
        }
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setKeepScreenOn(true);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        startPrepare();
        addTextureView();
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /**
     * A single tap on the player; views with controls show or hide them.
     */
    protected void onClickUiToggle() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled: a double tap plays or pauses, and a single tap calls
        // onClickUiToggle. The library's player also seeks and sets volume and brightness by
        // swiping.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onVideoPause() {
        if (getCurrentPlayer() != this) {
            getCurrentPlayer().onVideoPause();
            return;
        }
        // A pause while the player is still preparing does nothing here, so playback starts anyway
        // once prepared. The library's player remembers that pause and stays paused.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            GSYVideoViewBridge manager = getGSYVideoManager();
            mCurrentPosition = (int) manager.getCurrentPosition();
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        if (getCurrentPlayer() != this) {
            getCurrentPlayer().onVideoResume(seek);
            return;
        }
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            GSYVideoViewBridge manager = getGSYVideoManager();
            if (seek && mCurrentPosition > 0) {
                manager.seekTo(mCurrentPosition);
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Releases the media when this view (or the full-screen copy it opened) is the one playing.
     */
    public void release() {
        mSaveChangeViewTIme = 0;
        if (getCurrentPlayer().isCurrentMediaListener()) {
            releaseVideos();
        }
    }

    protected void releaseVideos() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    private void clearPlayingFlags() {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        setKeepScreenOn(false);
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
    }

    // ------------------------------------------------------------------ events of the video manager

    @Override
    public void onPrepared() {
        // Playback always starts as soon as the player is prepared. The library's player can
        // instead stay paused when start-after-prepared is off, or seek to a set start position
        // first.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        changeTextureViewShowType();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onPrepared");
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        clearPlayingFlags();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Another view took the media over, or it was released.
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        removeTextureView();
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        clearPlayingFlags();
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        // Every error code ends playback here. The library's player leaves codes 38 and -38 alone.
        setStateAndUi(CURRENT_STATE_ERROR);
        clearPlayingFlags();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onPlayError " + what + " " + extra);
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // Only buffering start and end change the state here. The library's player also turns the
        // picture when the media player reports a rotation.
        if (what == 701 && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == 702 && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        changeTextureViewShowType();
    }

    // ------------------------------------------------------------------ picture

    protected void addTextureView() {
        if (mTextureView != null) {
            if (mSurface != null) {
                getGSYVideoManager().setDisplay(mSurface);
            }
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        changeTextureViewShowType();
    }

    protected void removeTextureView() {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
        }
    }

    /**
     * Lays the picture out by GSYVideoType's show type: the video's aspect ratio inside the player, or
     * the whole player for SCREEN_MATCH_FULL.
     */
    protected void changeTextureViewShowType() {
        if (mTextureView == null) {
            return;
        }
        int containerWidth = mTextureViewContainer.getWidth();
        int containerHeight = mTextureViewContainer.getHeight();
        int videoWidth = getGSYVideoManager().getCurrentVideoWidth();
        int videoHeight = getGSYVideoManager().getCurrentVideoHeight();
        ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
        if (GSYVideoType.getShowType() == GSYVideoType.SCREEN_MATCH_FULL || videoWidth <= 0 || videoHeight <= 0
                || containerWidth <= 0 || containerHeight <= 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else if ((long) containerWidth * videoHeight > (long) containerHeight * videoWidth) {
            params.height = containerHeight;
            params.width = containerHeight * videoWidth / videoHeight;
        } else {
            params.width = containerWidth;
            params.height = containerWidth * videoHeight / videoWidth;
        }
        mTextureView.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // ------------------------------------------------------------------ progress

    private void startProgressTimer() {
        mProgressHandler.removeCallbacks(progressTask);
        mProgressHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void cancelProgressTimer() {
        mProgressHandler.removeCallbacks(progressTask);
    }

    private void onProgressTick() {
        if (!isCurrentMediaListener()) {
            return;
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        int position = (int) manager.getCurrentPosition();
        int duration = (int) manager.getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        int secProgress = manager.getBufferedPercentage();
        setProgressAndTime(progress, secProgress, position, duration);
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, position, duration);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mProgressHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        }
    }

    /**
     * Progress and buffered share in percent, times in ms; views with a seek bar show them.
     */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
    }

    // ------------------------------------------------------------------ full screen

    /**
     * The full-screen copy when one is showing, else this view.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return isFullWindowShowing() ? mFullPlayer : this;
    }

    private boolean isFullWindowShowing() {
        return mFullPlayer != null && mFullPlayer.getParent() instanceof View
                && ((View) mFullPlayer.getParent()).getParent() != null;
    }

    public int getSaveBeforeFullSystemUiVisibility() {
        return mSystemUiVisibility;
    }

    public void setSaveBeforeFullSystemUiVisibility(int systemUiVisibility) {
        mSystemUiVisibility = systemUiVisibility;
    }

    /**
     * Opens a copy of this player (same class, built with fullFlag true) over the activity's content,
     * hands the media to it and turns the activity to landscape.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(getFullId());
        if (old != null && old.getParent() instanceof View) {
            content.removeView((View) old.getParent());
        }
        mSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        mActionBar = actionBar;
        mStatusBar = statusBar;
        CommonUtil.hideSupportActionBar(activity, actionBar, statusBar);
        CommonUtil.hideNavKey(activity);

        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setId(getFullId());
        FrameLayout wrapper = new FrameLayout(activity);
        wrapper.setBackgroundColor(Color.BLACK);
        wrapper.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cloneParams(this, full);
        mFullPlayer = full;

        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setLastListener(this);
        if (manager.listener() == this) {
            manager.setListener(full);
            full.addTextureView();
        }
        full.setStateAndUi(full.mCurrentState);
        mSaveChangeViewTIme = System.currentTimeMillis();

        mOrientationUtils = new OrientationUtils(activity, full);
        mOrientationUtils.setEnable(false);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mOrientationUtils.setIsLand(1);
        } else {
            mOrientationUtils.resolveByClick();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Copies what a player plays and how onto another (the full-screen copy, or back).
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mMapHeadData = from.mMapHeadData;
        to.mCachePath = from.mCachePath;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mPlayTag = from.mPlayTag;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
    }

    /**
     * Takes the full-screen copy down: the media comes back to this view.
     */
    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        mCurrentState = full.mCurrentState;
        mCurrentPosition = full.mCurrentPosition;
        if (full.getParent() instanceof View && ((View) full.getParent()).getParent() instanceof ViewGroup) {
            View wrapper = (View) full.getParent();
            ((ViewGroup) wrapper.getParent()).removeView(wrapper);
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() == full) {
            manager.setListener(this);
            addTextureView();
        }
        manager.setLastListener(null);
        CommonUtil.showSupportActionBar(getContext(), mActionBar, mStatusBar);
        CommonUtil.showNavKey(getContext(), mSystemUiVisibility);
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        mSaveChangeViewTIme = System.currentTimeMillis();
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Leaves full screen if a full-screen copy shows: true then.
     */
    protected boolean backFromFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(android.R.id.content).findViewById(getFullId());
        if (full == null) {
            return false;
        }
        CommonUtil.hideNavKey(context);
        if (getGSYVideoManager().lastListener() != null) {
            getGSYVideoManager().lastListener().onBackFullscreen();
        }
        return true;
    }

    /**
     * Follows a rotation: landscape opens the full-screen copy, portrait takes it down. The
     * orientation utils keep their own state from the sensor and clicks.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // The orientationUtils argument is never used here. After taking full screen down, the
        // library's player enables it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullWindowShowing()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (isFullWindowShowing()) {
            backFromFull(activity);
        }
    }
}
