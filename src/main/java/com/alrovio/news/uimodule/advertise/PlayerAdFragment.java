/*
 * Fragment that hosts a video and an image ad player plus a notice view for loading and errors,
 * acting as the view of an AdPresenterImpl. It stays hidden until showAd(id) makes it visible and
 * asks the presenter to load; the presenter then calls showLoading and one of showVideoAd,
 * showImageAd or showError. Those three pass start, error and, for an image with no time, finish
 * events to the AdCallback from setAdCallback, which is also handed to both players. Lifecycle
 * calls pause, resume and release the video player.
 */
package com.alrovio.news.uimodule.advertise;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.view.NoticeView;

public class PlayerAdFragment extends BaseFragment implements AdContract.AdView {

    @BindView(R.id.video_adview)
    VideoAdView mVideoAdView;

    @BindView(R.id.image_adview)
    ImageAdView mImageAdView;

    @BindView(R.id.adnoticeview)
    NoticeView mNoticeView;


    private AdPresenterImpl presenter;
    private AdCallback adCallback;
    /**
     * Remembered so a retry click on the notice view reloads the same ad.
     */
    private String adId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad_player;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        rootView.setVisibility(View.GONE);
        presenter = AdPresenterImpl.create(this);
    }

    public void showAd(String adId) {
        this.adId = adId;
        rootView.setVisibility(View.VISIBLE);
        presenter.loadAd(this.adId);
    }

    @Override
    public boolean interceptBack() {
        return mVideoAdView.handleBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoAdView.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against an unbound player field; release() relies on the same check after calling
        // this method.
        if (mVideoAdView == null) return;

        mVideoAdView.release2();
        presenter.retry();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showError(YError error) {
        mNoticeView.setError((YError) null)
                .setOnRetryClickListener(v -> onNavigationClick(v));

        if (adCallback != null) adCallback.onAdError(error);
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        presenter.loadAd(adId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showVideoAd(AdItem ad) {
        // Start is reported as soon as the ad is chosen; VideoAdView reports it again when
        // playback is prepared, so one video ad can yield two starts.
        if (adCallback != null) adCallback.onAdStart();

        mVideoAdView.setVisibility(View.VISIBLE);
        mVideoAdView.setTimeRange(ad.getMaxTime(), ad.getMinTime());
        mVideoAdView.setPlayUrl(ad.getPlayUrl());
        mVideoAdView.setLinkUrl(ad.getLinkUrl());
        mVideoAdView.setSkip(ad.skip());
    }

    @Override
    public void showImageAd(AdItem ad) {
        if (adCallback != null) adCallback.onAdStart();

        mImageAdView.setVisibility(View.VISIBLE);
        mImageAdView.setCountdown(ad.getMaxTime(), ad.getMinTime());
        mImageAdView.setImageUrl(ad.getContentPoster());
        mImageAdView.setLinkUrl(ad.getLinkUrl());
        mImageAdView.setSkip(ad.skip());

        // An image ad whose max time is not positive, e.g. 0, is reported finished at once, right
        // after being reported started.
        if (ad.getMaxTime() <= 0 && adCallback != null) {
            adCallback.onAdFinish();
        }
    }

    @Override
    public void showLoading(boolean active) {
        // True shows the notice view's loading state; false clears whatever the notice view shows.
        if (active) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    /**
     * Needs the views bound, since the callback goes straight to both players; a later call
     * replaces it in all three places.
     */
    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
        mVideoAdView.setAdCallBack(this.adCallback);
        mImageAdView.setAdCallBack(this.adCallback);
    }

    public void release() {
        // Runs the destroy-view cleanup first, then hides the fragment, destroys the player again
        // and stops the image countdown.
        onDestroyView();
        if (mVideoAdView == null) return;

        rootView.setVisibility(View.GONE);
        mVideoAdView.destroy();
        mImageAdView.cancelCountdown();
    }

    public boolean isFullscreen() {
        return mVideoAdView.isFullscreen();
    }

    public int getSaveUiVisibility() {
        return mVideoAdView.getSaveBeforeFullSystemUiVisibility();
    }

    public void releasePlayer() {
        if (mVideoAdView == null) return;

        mVideoAdView.releaseCurrentPlayer();
        mVideoAdView.resetPlayer();
    }

    public void setPlayerBackgroundColor(int playerBackgroundColor) {
        mVideoAdView.setPlayerBackgroundColor(playerBackgroundColor);
    }

    public void setPlayerCanLand(boolean playerCanLand) {
        mVideoAdView.setPlayerCanLand(playerCanLand);
    }
}
