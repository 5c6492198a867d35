/*
 * Runs the launch screen. It shows a cached or default cover image and lets WelcomePresenter load
 * config and check versions. It then takes the user through the update or patch dialogs, the
 * privacy agreement and a location permission request before playing a splash ad. When the ad
 * finishes, fails with an AdToMainError or is clicked, routeAfterAd picks the next screen, first
 * from OpenInstall wake-up data via installListener and otherwise from the launch Intent's data
 * URI. routeByType starts the matching detail activity or MainActivity and finishes this one.
 * startTime, permissionRequested and delayHandler tie the steps together: the ad starts no sooner
 * than one second after initViews, new intents are passed on only after the permission request,
 * and pending delays are dropped in onDestroy.
 */
package com.alrovio.news.uimodule.welcome;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tinker.lib.tinker.Tinker;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.AdToMainError;
import com.alrovio.news.data.vo.ShareInfo;
import com.alrovio.news.data.vo.VersionInfo;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.sdk.LocationClientManager;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.advertise.AdCallback;
import com.alrovio.news.uimodule.advertise.PlayerAdFragment;
import com.alrovio.news.uimodule.detail.images.ImagesActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.uimodule.detail.linkdetail.LinkDetailActivity;
import com.alrovio.news.uimodule.detail.shaortvideo.ShortVideoDetailActivity;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraImageDetailActivity;
import com.alrovio.news.uimodule.minecamera.detail.CameraVideoDetailActivity;
import com.alrovio.news.uimodule.update.DownloadDialog;
import com.alrovio.news.uimodule.update.TransparentDownloadDialog;
import com.alrovio.news.uimodule.update.UpdateDialog;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.PrefsUtil;
import com.alrovio.news.util.UmengUtil;
import com.alrovio.news.view.NoticeView;

import java.io.File;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.PrivacyView, WelcomeContract.WelcomeView {
    private static final String TAG = "WelcomeActivity";
    private static final String PRIVACY_KEY = "hasAgreePrivacy";
    /**
     * Minimum time, measured from initViews, before SDK setup and the ad start; onPermissionResult
     * waits out whatever part of it is left.
     */
    private static final int SPLASH_DELAY_MS = 1000;

    private WelcomePresenter presenter;

    /**
     * Set when the location request starts; until then onNewIntent does not hand new intents to
     * OpenInstall.
     */
    private boolean permissionRequested = false;

    @BindView(R.id.noticeview)
    NoticeView mNoticeView;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;

    /**
     * Found in the layout by id in initViews; playAd configures and starts it, and onDestroy
     * releases its player.
     */
    private PlayerAdFragment adFragment;
    /**
     * Taken in initViews just before loadConfig, so the one-second minimum also covers the network
     * and dialog steps.
     */
    private long startTime;
    /**
     * Holds the pending enterMainAfterDelay call; onDestroy removes everything posted to it so
     * that call cannot run after the screen is gone.
     */
    private final Handler delayHandler = new Handler();

    @BindView(R.id.tv_region)
    TextView mTvRegion;

    /**
     * Besides returning the layout, switches the window to fullscreen so the cover fills the
     * screen.
     */
    @Override
    protected int getLayoutId() {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The presenter takes this activity as its view, so its callbacks below (setNoticeShown,
        // showUpdate, showPatchDownload, checkPrivacy) drive the rest of startup.
        presenter = WelcomePresenter.newInstance(this);
        mTvRegion.setVisibility(View.GONE);
        adFragment = (PlayerAdFragment) fragmentManager.findFragmentById(R.id.fragment_playerad);
        loadCoverImage();
        startTime = System.currentTimeMillis();
        presenter.loadConfig();

    }

    /**
     * 加载本地缓存的启动图（增加健壮性校验，防止崩溃）
     */
    private void loadCoverImage() {
        //取出本地缓存的启动图(校验路径和文件是否存在)
        String localPath = PrefsUtil.getString2(context, R.string.prefer_welcome_local_path);
        // An empty stored path or a file that no longer exists both fall through to the bundled
        // bg_welcome image.
        if(!TextUtils.isEmpty(localPath)){
            if(new File(localPath).exists()){
                ImageLoader2.loadImage(context, mIvCover, localPath,
                        true, -1, -1);
                return;
            }
        }
        //加载默认图
        mIvCover.setImageResource(R.drawable.bg_welcome);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before the permission step the new intent is not passed on; the permission flow later
        // reads getIntent instead.
        if (permissionRequested) {
            // 获取唤醒数据
            com.fm.openinstall.OpenInstall.getWakeUp(intent, installListener);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending enterMainAfterDelay so the ad cannot start on a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        // retry in the presenter clears and unsubscribes its running config and update requests,
        // so their results no longer reach this view.
        presenter.retry();
        if (adFragment != null) {
            adFragment.releasePlayer();
            adFragment.release();
        }
        installListener = null;
    }

    @Override
    public void setNoticeShown(boolean show) {
        // true shows the loading state while a request runs; false clears it when a result or the
        // permission answer arrives.
        if (show)
            mNoticeView.showLoadingError();
        else
            mNoticeView.clearError();
    }

    @Override
    public void showError(YError error) {
        // The retry button on the error view calls onMenuClick, which reruns loadConfig from the
        // start.
        mNoticeView.setError(error)
                .setOnRetryClickListener(v -> onMenuClick(v));
    }

    /**
     * 错误重试
     * {@link NoticeView}
     */
    @SensorsDataInstrumented
    private void onMenuClick(View view) {
        presenter.loadConfig();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void checkPrivacy() {
        // The flag lives in the default SharedPreferences under PRIVACY_KEY and stays false until
        // onPrivacyAgreed writes it, so a first launch always shows the dialog.
        boolean hasAgreed = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(PRIVACY_KEY, false);
        
        if (!hasAgreed) {
            // 显示隐私协议弹窗
            PrivacyTipDialog dialog = PrivacyTipDialog.newInstance(
                    getSupportFragmentManager(),
                    AgreementUrls.privacyUrl
            );
            // This activity is the dialog's listener; onPrivacyAgreed below stores the flag and
            // continues the same way as the already-agreed branch.
            dialog.setListener(this);
        } else {
            // 已同意协议，继续初始化
            requestLocationPermission();
        }
    }

    /**
     * 请求位置相关权限
     */
    private void requestLocationPermission() {
        // Set before the request so a new Intent arriving while the permission prompt is open is
        // already passed to OpenInstall.
        permissionRequested = true;
        // The result goes to onPermissionResult; an error from the request goes to
        // YError.handleError, and nothing further is started from here.
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::onPermissionResult, YError::handleError);
    }

    /**
     * Worked case: if the answer arrives 400 ms after startTime, startDiff is 400 and
     * enterMainAfterDelay is posted for 600 ms later; at 1500 ms the SDKs are set up and the ad
     * starts at once.
     */
    private void onPermissionResult(Boolean isGrant) throws Exception {
        setNoticeShown(false);
        // Reloads the cover with the same cached-path check as initViews.
        loadCoverImage();
        long startDiff = System.currentTimeMillis() - startTime;
        if (startDiff >= SPLASH_DELAY_MS) {
            // 直接执行后续操作，不管权限授予情况
            LocationClientManager.getInstance().initAllSdk();
            com.fm.openinstall.OpenInstall.getWakeUp(getIntent(), installListener);
            playAd();
        } else {
            delayHandler.postDelayed(this::enterMainAfterDelay, SPLASH_DELAY_MS - startDiff);
        }
    }

    /**
     * 延迟结束后继续启动流程
     */
    private void enterMainAfterDelay() {
        // 初始化SDK
        LocationClientManager.getInstance().initAllSdk();
        // 获取唤醒数据
        com.fm.openinstall.OpenInstall.getWakeUp(getIntent(), installListener);
        // Same three steps, in the same order, as the immediate branch of onPermissionResult: SDK
        // setup, wake-up check, then the ad.
        playAd();
    }

    /**
     * The callback is set before showAd. Only onAdFinish, onAdError with an AdToMainError, and
     * onAdClicked with a non-empty link leave the screen; onAdStart only logs.
     */
    private void playAd() {
        adFragment.setAdCallback(new AdCallback() {
            @Override
            public void onAdStart() {
                timber.log.Timber.d("onLoad");
            }

            @Override
            public void onAdError(YError error) {
                timber.log.Timber.e(new Throwable());
                timber.log.Timber.d("onError %s", error);
                // Any other YError is logged, and nothing is routed from this call.
                if (error instanceof AdToMainError) {
                    routeAfterAd();
                }
            }

            @Override
            public void onAdFinish() {
                timber.log.Timber.d("onEnd");
                routeAfterAd();
            }

            @Override
            public void onAdClicked(String linkUrl) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Routes away first, then opens the clicked link; an empty link is ignored and
                    // the ad keeps its callback.
                    routeAfterAd();
                    ContentRouter.openUrl(context, linkUrl);
                }
            }
        });
        adFragment.setPlayerBackgroundColor(Color.parseColor("#ffffff"));
        adFragment.setPlayerCanLand(false);
        adFragment.showAd("1,5");
    }

    private void routeAfterAd() {
        // Cleared first because onAdClicked, onAdFinish and onAdError can each call this method.
        adFragment.setAdCallback(null);

        // 检查openinstall数据
        Intent intent = getIntent();
        if (com.fm.openinstall.OpenInstall.getWakeUp(intent, installListener)) {
            // 有openinstall数据，installListener会被回调处理
            return;
        }

        // 没有openinstall数据，使用Intent中的数据
        String movieType = null;
        String itemCode = null;
        String path = null;
        // A launch without a data URI leaves path, movieType and itemCode null.
        if (intent != null && intent.getData() != null) {
            timber.log.Timber.d("data ---%s", intent.getDataString());
            Uri uri = intent.getData();
            path = uri.getPath();
            movieType = uri.getQueryParameter("movieType");
            itemCode = uri.getQueryParameter("itemCode");
            timber.log.Timber.d("path---%s", path);
            timber.log.Timber.d("movieType---%s", movieType);
            timber.log.Timber.d("itemCode---%s", itemCode);
        }
        routeByType(path, itemCode, movieType);
    }

    private void routeByType(String path, String itemCode, String movieType) {
        // Example: a URI whose movieType is live opens ShortVideoDetailActivity with its itemCode
        // and URI path, while a null or empty movieType opens MainActivity without the H5 tracking
        // event.
        if (TextUtils.isEmpty(movieType)) {
            MainActivity.start(context);
        } else {
            // Tracked for every non-empty type, including home and unknown types, which also fall
            // back to MainActivity.
            UmengUtil.trackViewName(context, "H5启动App");
            switch (movieType) {
                case "imagetxt":
                    ImageTextActivity.start(context, itemCode, path);
                    break;
                case "video":
                case "live":
                    ShortVideoDetailActivity.start(context, itemCode, path);
                    break;
                case "gallery":
                    ImagesActivity.start(context, itemCode, path);
                    break;
                case "column":
                case "series":
                    SubjectDetailActivity.start(context, itemCode, path);
                    break;
                case "link":
                    // The link page loads by its API path alone.
                    LinkDetailActivity.start(context, path);
                    break;
                case "wopai_video":
                    CameraVideoDetailActivity.start(context, itemCode, path, false);
                    break;
                case "wopai_vote":
                case "wopai_image":
                    CameraImageDetailActivity.start(context, itemCode, path, false);
                    break;
                case "home":
                    MainActivity.start(context);
                    break;
                default:
                    MainActivity.start(context);
                    break;
            }
        }
        // Every branch reaches this line, so the launch screen is closed whichever screen it
        // opened.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat on, immersive sticky mode hides both the status and navigation bars; older
        // versions hide only the status bar. It runs on every onStart, so the bars are hidden
        // again when the app returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void showUpdate(VersionInfo info) {
        // Dismissing through the dialog's navigation button continues to checkPrivacy; the update
        // button starts the download.
        UpdateDialog.showUpdate(fragmentManager, info, this::onNavigationClick, view -> onUpdateClick(info, view));
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        checkPrivacy();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUpdateClick(VersionInfo info, View v) {
        String url = info.getUrl();
        // The download URL comes straight from the VersionInfo that checkUpdate returned.
        DownloadDialog dialog = DownloadDialog.showDownload(fragmentManager, url);
        dialog.setListener(new DownloadDialog.Callback() {
            @Override
            public void onSuccess(String path) {
                // The install is started first, then onBackPressed leaves the launch screen;
                // checkPrivacy is not reached on this path.
                AppInstallUtil.installApk(context, path);
                // exit for update
                onBackPressed();
            }

            @Override
            public void onError(YError error) {
                // 下载失败后，继续初始化流程
                checkPrivacy();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showPatchDownload(String url) {
        // Both outcomes continue to checkPrivacy, so a failed patch download does not stop
        // startup; only a success hands the file to Tinker first.
        TransparentDownloadDialog dialog = TransparentDownloadDialog.showTransparent(fragmentManager, url);
        dialog.setListener(new DownloadDialog.Callback() {
            @Override
            public void onSuccess(String path) {
                // 交给Tinker处理下载的补丁
                Tinker.with(getApplicationContext()).getPatchListener().onPatchReceived(path);
                // 下载成功后，继续初始化流程
                checkPrivacy();
            }

            @Override
            public void onError(YError error) {
                // 下载失败后，继续初始化流程
                checkPrivacy();
            }
        });
    }

    /**
     * Passed to every getWakeUp call in this class; onWakeUp turns the share data into a route.
     */
    AppWakeUpAdapter installListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(com.fm.openinstall.model.AppData appData) {

            // 解析唤醒携带的数据
            String data = appData.getData();
            String contentCode = null; //分享内容ID
            String movieTypeStr = null; //分享内容类型
            String apiPath = null;

            ShareInfo shareInfo = null;

            // Data is read as JSON matching ShareInfo. If parsing throws, or yields null, the
            // exception is logged and any value not yet read stays null. With a null movie type,
            // routeByType falls back to MainActivity.
            if (data != null) {
                try {
                    Gson gson = new Gson();
                    shareInfo = gson.fromJson(data, ShareInfo.class);
                    apiPath = shareInfo.getApiPath();
                    contentCode = shareInfo.getContentCode();
                    movieTypeStr = shareInfo.getMovieType();
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Gson parse error");
                }
            }

            //传递参数给目标 Activity
            routeByType(apiPath, contentCode, movieTypeStr);
        }
    };

    @Override
    public void exitApp() {
        // finish alone would leave the process running; System.exit(0) then ends it.
        finish();
        System.exit(0);
    }

    @Override
    public void onPrivacyAgreed() {
        // 保存用户已同意的标记
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean(PRIVACY_KEY, true)
                .apply();
        // 继续初始化
        requestLocationPermission();
    }
}
