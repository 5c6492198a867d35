/*
 * Extends the GSY base player with a playlist, a display-type button and a pause-time ad. setUp or
 * setVideoList stores the list and start index, then passes only the chosen entry's url and title
 * to the base setUp; when playback is prepared, startPrepare hands every url from that index to
 * the end to the FullscreenUtils manager in one call. The display-type choice arrives over RxBus
 * only while the view is attached, since the subscription is made on attach and dropped on detach.
 * Every state change goes through setStateAndUi, which shows the ad on pause and removes it
 * otherwise, and cloneParams carries list, ad and live state to the player that takes over.
 */
package com.alrovio.news.view.exo;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.uimodule.advertise.AdCallback;
import com.alrovio.news.uimodule.advertise.PauseAdView;
import com.alrovio.news.uimodule.player.QualityFragment;
import com.alrovio.news.util.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * The app's video player: plays a list of GSYVideoModel urls (from the chosen one on) through
 * FullscreenUtils. Its quality button opens QualityFragment and applies the display type it posts
 * (Event 200); while paused it shows the pause ad given by setAdItem.
 */
public class GSYExo2PlayerView extends GSYVideoPlayer {

    /**
     * The whole list given to setUpModels; mPlayPosition is the index to start from, so
     * startPrepare queues entries mPlayPosition through the last one.
     */
    private List<GSYVideoModel> mUriList;
    private int mPlayPosition;
    /**
     * Passed as the cache flag to both the base setUp and prepareAndPlay; call setExoCache before
     * setUp, because setUpModels reads it at that moment.
     */
    private boolean mExoCache;
    private boolean mLive;
    private AdItem mAdItem;
    private AdCallback mAdCallBack;
    private TextView mQualityButton;
    private PauseAdView mPauseAdView;
    private Subscription mQualitySubscription;

    public GSYExo2PlayerView(Context context) {
        super(context);
    }

    public GSYExo2PlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYExo2PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The quality button is added only when the base layout has a full screen button,
        // otherwise getQualityButton returns null; inserting at that button's index pushes it one
        // place on, so the quality button sits just before it.
        if (mFullscreenButton != null) {
            mQualityButton = new TextView(context);
            mQualityButton.setText("画面");
            mQualityButton.setTextColor(Color.WHITE);
            mQualityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mQualityButton.setGravity(Gravity.CENTER);
            mQualityButton.setOnClickListener(v -> showQualityDialog());
            ViewGroup bar = (ViewGroup) mFullscreenButton.getParent();
            bar.addView(mQualityButton, bar.indexOfChild(mFullscreenButton),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void showQualityDialog() {
        // QualityFragment needs a support FragmentManager; from any other kind of context the
        // click does nothing.
        if (!(getActivityContext() instanceof FragmentActivity)) {
            return;
        }
        // The dialog gets this view's top on screen and its height, e.g. a player at y=200 and 400
        // px tall gives show3(..., 200, 400).
        int[] location = new int[2];
        getLocationOnScreen(location);
        QualityFragment.newInstance().show3(((FragmentActivity) getActivityContext()).getSupportFragmentManager(),
                "quality", location[1], getHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only EVEMT_QUALITY events with an Integer payload pass; that Integer becomes
        // GSYVideoType's static show type, then the texture view is laid out again to use it.
        mQualitySubscription = RxBus.getInstance().toObservable(Event.class)
                .filter(event -> event.getEvemtTag() == Event.EVEMT_QUALITY && event.getData() instanceof Integer)
                .subscribe(event -> {
                    GSYVideoType.setShowType((Integer) event.getData());
                    changeTextureViewShowType();
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing stops a detached view from still reacting to quality posts; the field is
        // cleared so the next attach subscribes afresh.
        if (mQualitySubscription != null) {
            mQualitySubscription.unsubscribe();
            mQualitySubscription = null;
        }
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The instance() manager is given the application context, not the Activity, each time
        // before it is returned.
        FullscreenUtils.instance().initContext(getContext().getApplicationContext());
        return FullscreenUtils.instance();
    }

    public boolean setUp(List<GSYVideoModel> url, int position, File cachePath, Map<String, String> mapHeadData) {
        return setUpModels(url, position, cachePath, mapHeadData, mLooping);
    }

    public boolean setVideoList(List<GSYVideoModel> url, int position) {
        return setUp(url, position, null, null);
    }

    /**
     * defaultRes must be a valid index into videoList, or get throws; the base setUp receives only
     * that entry's url and title.
     */
    protected boolean setUpModels(List<GSYVideoModel> videoList, int defaultRes, File cacheFile,
                                  Map<String, String> headData, boolean loop) {
        mUriList = videoList;
        mPlayPosition = defaultRes;
        mLooping = loop;
        GSYVideoModel model = videoList.get(defaultRes);
        return setUp(model.getUrl(), mExoCache, cacheFile, headData, model.getTitle());
    }

    /**
     * Plays the list from the chosen entry on.
     */
    @Override
    protected void startPrepare() {
        List<String> urls = new ArrayList<>();
        // Example: five entries with mPlayPosition 2 give the urls of entries 2, 3 and 4; entries
        // before the start index are never queued.
        for (int i = mPlayPosition; i < mUriList.size(); i++) {
            urls.add(mUriList.get(i).getUrl());
        }
        ((FullscreenUtils) getGSYVideoManager()).prepareAndPlay(urls, mMapHeadData, mLooping, mSpeed, mExoCache, mCachePath);
    }

    public void setExoCache(boolean exoCache) {
        mExoCache = exoCache;
    }

    /**
     * A live stream has no end to seek to: the seek bar and total time are hidden.
     */
    public void setLive(boolean live) {
        mLive = live;
        // mProgressBar is null when the layout has no seek bar; the total time view is touched
        // only inside this check.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(live ? INVISIBLE : VISIBLE);
            mTotalTimeTextView.setVisibility(live ? INVISIBLE : VISIBLE);
        }
    }

    public TextView getQualityButton() {
        return mQualityButton;
    }

    public void setAdItem(AdItem adItem) {
        mAdItem = adItem;
        // An ad given while already paused is shown at once; otherwise it waits for the next pause
        // state.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            showPauseAd();
        }
    }

    public void setAdCallBack(AdCallback adCallBack) {
        mAdCallBack = adCallBack;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Any state other than pause, such as playing or completed, removes the ad.
        if (state == CURRENT_STATE_PAUSE) {
            showPauseAd();
        } else {
            hidePauseAd();
        }
    }

    /**
     * The pause ad: its image opens the ad link through the ad callback, its skip button closes it.
     */
    private void showPauseAd() {
        // Returns early without an ad, or when the ad view is already attached, so repeated pause
        // states neither add it twice nor call onAdStart again.
        if (mAdItem == null || (mPauseAdView != null && mPauseAdView.getParent() != null)) {
            return;
        }
        // The view and its listeners are built once and reused; the listeners read mAdItem and
        // mAdCallBack when clicked, so later setAdItem or setAdCallBack calls take effect.
        if (mPauseAdView == null) {
            mPauseAdView = new PauseAdView(getContext());
            mPauseAdView.setImageClickListener(v -> {
                if (mAdCallBack != null) {
                    mAdCallBack.onAdClicked(mAdItem.getLinkUrl());
                }
            }).setSkipListener(v -> {
                hidePauseAd();
                if (mAdCallBack != null) {
                    mAdCallBack.onAdFinish();
                }
            });
        }
        mPauseAdView.setImageUrl(mAdItem.getContentPoster());
        addView(mPauseAdView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (mAdCallBack != null) {
            mAdCallBack.onAdStart();
        }
    }

    private void hidePauseAd() {
        if (mPauseAdView != null && mPauseAdView.getParent() != null) {
            removeView(mPauseAdView);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Fields are copied only between two players of this class; setLive is called instead of
        // assigning mLive, so the target's seek bar and total time follow it.
        if (from instanceof GSYExo2PlayerView && to instanceof GSYExo2PlayerView) {
            GSYExo2PlayerView source = (GSYExo2PlayerView) from;
            GSYExo2PlayerView target = (GSYExo2PlayerView) to;
            target.mUriList = source.mUriList;
            target.mPlayPosition = source.mPlayPosition;
            target.mExoCache = source.mExoCache;
            target.mAdItem = source.mAdItem;
            target.mAdCallBack = source.mAdCallBack;
            target.setLive(source.mLive);
        }
    }
}
