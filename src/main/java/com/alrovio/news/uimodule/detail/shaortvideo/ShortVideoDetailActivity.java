/*
 * Shows a media detail page. A header with title, source, time and view count sits above either a
 * cover image or an embedded player, and the comment-and-recommend fragment follows. The launch
 * intent supplies the item code and API address; initViews builds the header, creates the
 * presenter and loads. showNews fills the header and picks the media area by the item's kind. For
 * video of type 14, PlayerAdFragment plays first, and its callback starts the real media through
 * playMedia, which removes the ad fragment and carries its fullscreen state over to the player. VR
 * items instead open PlayerActivity from the cover.
 */
package com.alrovio.news.uimodule.detail.shaortvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmerex.vrdemo.PlayerActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.data.vo.MainNews;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMedia;
import com.alrovio.news.uimodule.advertise.AdCallback;
import com.alrovio.news.uimodule.advertise.PlayerAdFragment;
import com.alrovio.news.uimodule.detail.BaseDetailActivity;
import com.alrovio.news.uimodule.player.PlayerFragment;
import com.alrovio.news.view.NoticeView;

import timber.log.Timber;

/**
 * 视频详情. 音频
 */
public class ShortVideoDetailActivity extends BaseDetailActivity implements ShortVideoDetailContract.View2 {

    /**
     * Protected, unlike the other fields, so subclasses can reach the presenter.
     */
    protected ShortVideoDetailPresenter presenter;

    @BindView(R.id.container)
    ViewGroup mContainer;

    @BindView(R.id.video_container)
    View mVideoContainer;
    @BindView(R.id.audio_container)
    View mAudioContainer;
    @BindView(R.id.player_container)
    View mPlayerContainer;

    @BindView(R.id.iv_coverimage)
    ImageView mIvCoverimage;
    @BindView(R.id.play_icon)
    View mPlayIcon;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;

    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private TextView showCountView;
    /**
     * Made visible only for type-18 items in showNews.
     */
    private TextView bufferTimeView;

    private MainNews news;
    private String itemCode;
    private String apiUrl;
    /**
     * Set in showNews to either the video or the audio fragment, and playMedia plays into
     * whichever was chosen last.
     */
    private PlayerFragment videoFragment;
    private CommentWithRecommendFragment commentFragment;
    /**
     * Looked up in showNews and removed from the fragment manager in playMedia.
     */
    private PlayerAdFragment adFragment;

    public static void start(Context context, String code, String api) {
        Intent intent = new Intent(context, ShortVideoDetailActivity.class);
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_api", api);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            itemCode = intent.getStringExtra("extra_code");
            apiUrl = intent.getStringExtra("extra_api");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_detail);
        setTitleText("正文");
        // The header must exist before the presenter can answer, because showNews writes into
        // these views.
        initHeaderViews();
        presenter = ShortVideoDetailPresenter.create(this);
        loadData();
    }

    private void loadData() {
        presenter.loadDetail(apiUrl);
    }

    private void initHeaderViews() {
        View header = LayoutInflater.from(context).inflate(R.layout.header_short_video_detail, mContainer, false);
        commentFragment = (CommentWithRecommendFragment) fragmentManager.findFragmentById(R.id.comment_with_recommend_fragment);
        // The header goes to the comment fragment before the item code, matching the order used on
        // the article screen.
        commentFragment.onNavigationClick(header);
        commentFragment.setItemCode(itemCode);
        titleView = ButterKnife.findById(header, R.id.tv_title);
        sourceView = ButterKnife.findById(header, R.id.tv_resource);
        timeView = ButterKnife.findById(header, R.id.tv_time);
        showCountView = ButterKnife.findById(header, R.id.tv_shownum);
        bufferTimeView = ButterKnife.findById(header, R.id.tv_time_buffer);
    }


    @Override
    protected void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
    }

    @Override
    public void onDestroy() {
        presenter.retry();
        super.onDestroy();
    }

    @Override
    public void showError(YError ex) {
        super.showError(ex);
        mNoticeView.setError(ex).setOnRetryClickListener(view -> onRetryClick(view));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showNews(MainNews news) {
        this.news = news;

        // The text is set for every item, but the view is shown only for type 18.
        bufferTimeView.setVisibility(news.getItemType() == 18 ? View.VISIBLE : View.GONE);
        bufferTimeView.setText(news.getLiveTimeBuffer());

        StringUtils.setSpannedText(titleView, news.getTitle());
        sourceView.setText(news.getProviderName());
        timeView.setText(news.getCreateTimeStr(context));
        showCountView.setText(news.getScanAmount() + "浏览");
        String mediaUrl = news.getPlayUrl();
        String cover = news.getIcon();

        if (news.getItemType() == 18) {
            // For type 18, the cover shows when the status indicator is non-empty. The VR, picture
            // and video/audio branches below override this, so it stands only when none of them
            // match.
            setCoverVisible(!TextUtils.isEmpty(news.getChannelStatueIndictor()));
        }

        if (news.isVR()) {
            // VR items never use the embedded player; the cover and play icon launch
            // PlayerActivity with the play URL.
            showCover(cover, mediaUrl);
        } else if (news.isPicture()) {
            // A picture shows just the cover. The play icon is not made visible here.
            setCoverVisible(true);
            ImageLoader2.loadImage(context, mIvCoverimage, cover, false);
        } else if (news.isVideo() || news.isAudio()) {
            setCoverVisible(false);
            boolean isVideo = news.isVideo();
            String title;
            if (isVideo) {
                videoFragment = (PlayerFragment) fragmentManager.findFragmentById(R.id.video_fragment);
                title = news.getTitle();
                mVideoContainer.setVisibility(View.VISIBLE);
                mAudioContainer.setVisibility(View.GONE);
            } else {
                videoFragment = (PlayerFragment) fragmentManager.findFragmentById(R.id.audio_fragment);
                title = "";
                mVideoContainer.setVisibility(View.GONE);
                mAudioContainer.setVisibility(View.VISIBLE);
            }

            // Looked up before the ad check because both paths end in playMedia, which releases
            // and removes this fragment.
            adFragment = (PlayerAdFragment) fragmentManager.findFragmentById(R.id.fragment_playerad);
            //视频详情页广告
            if (news.isVideo() && news.getItemType() == 14) {
                String finalTitle = title;
                //播放广告
                adFragment.setAdCallback(new AdCallback() {
                    @Override
                    public void onAdStart() {
                        Timber.d("onLoad");
                    }

                    @Override
                    public void onAdError(YError error) {
                        Timber.d("onError");
                        // An ad error starts the media just as a finished ad does, so a failed ad
                        // never blocks playback.
                        playMedia(news, finalTitle);
                    }

                    @Override
                    public void onAdFinish() {
                        Timber.d("onEnd");
                        playMedia(news, finalTitle);
                    }

                    @Override
                    public void onAdClicked(String url) {
                        ContentRouter.openUrl(context, url);
                    }
                });
                adFragment.setPlayerBackgroundColor(Color.parseColor("#000000"));
                adFragment.setPlayerCanLand(true);
                // The "2" argument is passed straight to showAd without interpretation here.
                adFragment.showAd("2");
            } else {
                playMedia(news, title);
            }
        }
        // Runs for every kind of item, including VR and pictures.
        commentFragment.refreshAll();
    }

    private void playMedia(MainNews news, String title) {
        adFragment.release();
        //保存全屏
        boolean isFullscreen = adFragment.isFullscreen();
        int saveUiVisibility = adFragment.getSaveUiVisibility();
        if (isFullscreen) {
            adFragment.releasePlayer();
        }
        //删除fragment
        fragmentManager.beginTransaction().remove(adFragment).commit();
        String mediaUrl = news.getPlayUrl();
        String cover = news.getIcon();
        int channelStatus = news.getChannelStatue();
        // Live only when type is 18 and channel status is 20. Type 18 with status 10, for example,
        // plays as not live.
        boolean isLive = news.getItemType() == 18 && channelStatus == 20;
        boolean isAd = news.getItemType() == 14;
        videoFragment.playMedia(new YMedia(news.getItemCode(), mediaUrl, cover, title, isLive, isAd), true);
        // Restores orientation and system UI only when the ad was fullscreen and the new player is
        // not. This keeps the screen from changing mode mid-transition.
        if (isFullscreen && !videoFragment.isFullscreen()) {
            videoFragment.syncOrientation();
            videoFragment.setSystemUiVisibility(saveUiVisibility);
        }
    }

    private void showCover(String cover, String mediaUrl) {
        setCoverVisible(true);
        ImageLoader2.loadImage(context, mIvCoverimage, cover, false);
        mPlayIcon.setVisibility(View.VISIBLE);
        // The cover and the play icon both open the external player with the same URL.
        mIvCoverimage.setOnClickListener(view -> onCoverClick(mediaUrl, view));
        mPlayIcon.setOnClickListener(view -> onPlayClick(mediaUrl, view));
    }

    @SensorsDataInstrumented
    private void onCoverClick(String url, View view) {
        openPlayer(url);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPlayClick(String url, View view) {
        openPlayer(url);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCoverVisible(boolean visible) {
        // The cover and the player container are mutually exclusive: showing one hides the other.
        mIvCoverimage.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPlayerContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    private void openPlayer(String url) {
        // An empty or null URL shows a toast instead of starting PlayerActivity.
        if (TextUtils.isEmpty(url)) {
            showToast("缺少播放链接");
            return;
        }

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortvideo_detail;
    }
}
