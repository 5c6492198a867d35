/*
 * Hosts a single video player view and drives it through one playback session. initView prepares
 * orientation handling with sensor rotation off, and playMedia passes the media fields to
 * setUpPlayer. setUpPlayer configures the player, loads the URL with optional headers, decides
 * from network type and a saved preference whether to start now, and may request a pause ad. The
 * lifecycle overrides pause, resume and tear down the player. The AdView callbacks hand a loaded
 * ad to the player and route ad clicks to the app's router.
 */
package com.alrovio.news.uimodule.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.NetworkUtils;
import com.alrovio.news.util.NetworkUtils.NetworkType;
import com.alrovio.news.util.PrefsUtil;
import com.alrovio.news.util.UmengUtil;
import com.alrovio.news.data.vo.AdItem;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.receiver.NetWorkStateReceiver;
import com.alrovio.news.uimodule.advertise.AdCallback;
import com.alrovio.news.uimodule.advertise.AdContract;
import com.alrovio.news.uimodule.advertise.AdPresenterImpl;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.view.exo.GSYExo2PlayerView;
import com.alrovio.news.view.exo.FullscreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class PlayerFragment extends BaseFragment implements AdContract.AdView {

  /**
   * Set in onPause from the player state and read in onResume to decide whether to call
   * onVideoResume.
   */
  boolean wasPlaying = false;
  /**
   * Stays false until the player reports onPrepared; onConfigurationChanged ignores changes before
   * then.
   */
  protected boolean prepared;
  @BindView(R.id.detail_player)
  GSYExo2PlayerView mPlayerView;
  String currentUrl;
  protected OrientationUtils orientationUtils;
  /**
   * Non-null only while a receiver registered in setUpPlayer has not yet been unregistered in
   * onDestroyView.
   */
  private NetWorkStateReceiver networkReceiver;
  private boolean live;
  /**
   * True between onPause and onResume, so configuration changes during that time are not passed to
   * the player.
   */
  private boolean paused;
  /**
   * Created only when setUpPlayer decides to show an ad.
   */
  private AdPresenterImpl adTracker;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_player;
  }

  @Override
  protected void initView(LayoutInflater inflater, ViewGroup container) {
    initPlayer();
  }

  protected void initPlayer() {
    mPlayerView.getTitleTextView().setVisibility(View.GONE);
    mPlayerView.getBackButton().setVisibility(View.GONE);
    // Casts context to Activity, so the fragment must be attached to an Activity;
    // setOrientationEnabled and the fullscreen button rely on this object existing.
    orientationUtils = new OrientationUtils((Activity) context, mPlayerView);
    // Sensor rotation stays off until onPrepared turns it on, so the screen does not rotate before
    // any video is ready.
    setOrientationEnabled(false);
  }

  public void playMedia(YMedia media, boolean shouldPlay) {
    if (media != null) {
      // An empty or missing URL shows a toast and is replaced by an empty string, but setup still
      // runs; a null media does nothing at all.
      if (TextUtils.isEmpty(media.getUrl())) {
        showToast("缺少播放链接!");
        media.setUrl("");
      }
      setUpPlayer(media.getCode(), media.getUrl(), media.getTitle(), media.getImageUrl(),
          media.isLive(), media.isShouldPaueAd(), shouldPlay);
    }
  }

  protected void setUpPlayer(String tag, String url, String title, String coverImage, boolean live,
      boolean shouldPaueAd, boolean shouldPlay) {
    // Kept so the playlist built below uses the URL given to this call.
    currentUrl = url;
    this.live = live;
    //封面图
    ImageView cover = new ImageView(context);
    ImageLoader2.loadImage(context, cover, coverImage, false);
    GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder().setThumbImageView(cover);
    builder.setIsTouchWiget(true).setRotateViewAuto(true)
        .setShowFullAnimation(false)
        .setAutoFullWithSize(false)
        .setNeedShowWifiTip(false)
        .setNeedLockFull(true)
        .setThumbPlay(true)
        .setPlayTag(TextUtils.isEmpty(tag) ? url : tag)
        .setCacheWithPlay(!live)
        .setVideoAllCallBack(new GSYSampleCallBack() {
          @Override
          public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            Timber.d("onPrepared--%s", url);
            // Orientation follows the sensor only once a video is ready to play.
            setOrientationEnabled(true);
            prepared = true;
          }

          @Override
          public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            Timber.d("onQuitFullscreen--%s", url);
            if (orientationUtils != null) {
              orientationUtils.backToProtVideo();
            }
          }

          @Override
          public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            Timber.d("onAutoComplete--%s", url);
          }

          @Override
          public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
            Timber.d("onPlayError--%s", url);
          }
        }).setLockClickListener(new LockClickListener() {
      @Override
      public void onClick(View view, boolean lock) {
        if (orientationUtils != null) {
          // Locking the fullscreen controls turns sensor rotation off, and unlocking turns it back
          // on.
          setOrientationEnabled(!lock);
        }
      }
    }).build(mPlayerView);
    //设置全屏按键功能
    ImageView mFullscreenButton = mPlayerView.getFullscreenButton();
    if (mFullscreenButton != null) {
      mFullscreenButton.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          // Applies the orientation change before the player enters fullscreen.
          orientationUtils.resolveByClick();
          mPlayerView.startWindowFullscreen(context, true, true);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }

    //设置播放URL
    List<GSYVideoModel> urls = new ArrayList<>();
    urls.add(new GSYVideoModel(currentUrl, title));
    HashMap<String, String> headers = new HashMap<>();
    // Only live streams send the referer header; other media get an empty header map.
    if (live) {
      headers.put("referer", "https://live.example/");
    }
    mPlayerView.setUp(urls, 0, null, headers);
    mPlayerView.setExoCache(!live);
    mPlayerView.setLive(live);
    boolean noWifiWatch = PrefsUtil
        .getBoolean3(context, getString(R.string.prefer_wift_auto_stop));
    boolean autoPlayMobile =
        NetworkUtils.isConnected && NetworkUtils.getNetworkType(context) == NetworkType.MOBILE;
    boolean continuePlay = true;
    // Starts playback when the saved preference is off and the device is on Wi‑Fi. Otherwise it
    // starts only when connected over mobile data. For example, on Wi‑Fi with the preference on,
    // autoPlayMobile is false, so continuePlay becomes false.
    if (!noWifiWatch && NetworkUtils.getNetworkType(context) == NetworkType.WIFI) {
      continuePlay = true;
    } else if (!autoPlayMobile) {
      continuePlay = false;
    }

    // The network receiver is registered only when playback actually starts here, and
    // onDestroyView unregisters it.
    if (shouldPlay && continuePlay) {
      //start prepare
      mPlayerView.startPlayLogic();
      //注册网络状态监听
      networkReceiver = NetWorkStateReceiver.register(context);
    }
    if (live && context instanceof ShortVideoDetailActivity) {
      UmengUtil.trackViewName(context, "进入直播");
    }

    //显示广告
    boolean apear = context instanceof ShortVideoDetailActivity && !(this instanceof MusicPlayerFragment);
    if (apear && shouldPaueAd) {
      adTracker = AdPresenterImpl.create(this);
      adTracker.loadAd("3");
    }
  }

  @Override
  public boolean interceptBack() {
    // Returns the player to portrait on every back press, whether or not the screen is fullscreen.
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }
    if (FullscreenUtils.isFullscreen(context)) {
      // 全屏状态 按back 幕布放下 不退出activity
      return true;
    }
    return false;
  }

  @Override
  public void onPause() {
    // Saves whether the player state equals 5 before pausing, so onResume can use it.
    boolean wasStarted = mPlayerView.getCurrentState() == 5;
    wasPlaying = wasStarted;
    mPlayerView.onVideoPause();
    super.onPause();
    paused = true;
  }

  @Override
  public void onResume() {
    if (!wasPlaying) {
      mPlayerView.onVideoResume();
    }
    paused = false;
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the field after unregistering means a second teardown, such as releasePlayer after
    // the view is destroyed, does not unregister the same receiver again.
    if (networkReceiver != null) {
      context.unregisterReceiver(networkReceiver);
      networkReceiver = null;
    }
    mPlayerView.release();
    if (orientationUtils != null) {
      orientationUtils.releaseListener();
    }
    if (live && context instanceof ShortVideoDetailActivity) {
      UmengUtil.trackViewName(context, "退出直播");
    }
    if (adTracker != null) {
      adTracker.retry();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A change is passed to the player only after onPrepared and while the fragment is not paused.
    if (!prepared || paused) {
      return;
    }
    mPlayerView.onConfigurationChanged((Activity) context, newConfig, orientationUtils, true, true);
  }

  public void releasePlayer() {
    // Runs the same teardown as onDestroyView, including super.onDestroyView.
    onDestroyView();
  }

  protected void setOrientationEnabled(boolean enableGravity) {
    // Needs initPlayer to have run first, because orientationUtils is dereferenced without a null
    // check.
    orientationUtils.setEnable(enableGravity);
  }

  public boolean isFullscreen() {
    return mPlayerView.getCurrentPlayer().isIfCurrentIsFullscreen();
  }

  public void syncOrientation() {
    Configuration configuration = context.getResources().getConfiguration();
    // Gives the orientation helper the current orientation before the player is told about the
    // configuration.
    orientationUtils.setIsLand(configuration.orientation);
    mPlayerView.onConfigurationChanged((Activity) context, configuration, orientationUtils, true,
        true);
  }

  public void setSystemUiVisibility(int systemUiVisibility) {
    mPlayerView.setSaveBeforeFullSystemUiVisibility(systemUiVisibility);
  }

  @Override
  public void showVideoAd(AdItem item) {
    showImageAd(item);
  }

  @Override
  public void showImageAd(AdItem item) {
    mPlayerView.setAdItem(item);
    // The ad item and callback go to both mPlayerView and the current player, which can be a
    // different instance while in fullscreen. The cast expects that player to be a
    // GSYExo2PlayerView.
    GSYExo2PlayerView currentPlayer = (GSYExo2PlayerView) mPlayerView.getCurrentPlayer();
    currentPlayer.setAdItem(item);
    AdCallback adCallBack = new AdCallback() {

      @Override
      public void onAdStart() {

      }

      @Override
      public void onAdFinish() {
      }

      @Override
      public void onAdError(YError e) {

      }

      @Override
      public void onAdClicked(String adUrl) {
        // Opens the tapped ad's link through the app's router.
        ContentRouter.openUrl(context, adUrl);
      }
    };
    mPlayerView.setAdCallBack(adCallBack);
    currentPlayer.setAdCallBack(adCallBack);
  }

  @Override
  public void showLoading(boolean loading) {

  }
}
