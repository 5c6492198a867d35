/*
 * Runs the settings screen, showing the version, font scale, selected EPG host, push registration
 * id and a Wi-Fi playback switch. Its click targets open web pages, password reset and a player.
 * Preferences are read and written through PrefsUtil and DomainPrefs, and each switch writes its
 * new state straight back. Tapping the version row repeatedly turns on a developer mode, whose
 * panel and switch are refreshed from the stored flag. The EPG host and font scale are picked in
 * dialogs whose callbacks update the stored domain and the row values.
 */
package com.alrovio.news.uimodule.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.talmerex.vrdemo.PlayerActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.signinup.ResetPwdActivity;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.util.AppInstallUtil;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.PrefsUtil;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.EpgServerSelectDialog;
import com.alrovio.news.view.FontScaleDialog;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.MeItemView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements SettingContract.View2 {
    private SettingPresenter presenter;
    @BindView(R.id.account_container)
    View mAccountContainer;
    @BindView(R.id.change_epg)
    MeItemView mChangeEpg;
    @BindView(R.id.version)
    MeItemView mVersion;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.switch_wifi)
    Switch mSwitchWifi;
    @BindView(R.id.btn_fontscale)
    MeItemView mBtnFontscale;
    @BindView(R.id.ll_test_view)
    View mLlTestView;
    @BindView(R.id.ll_develop_view)
    View mLlDevelopView;
    @BindView(R.id.switch_develop_mode)
    Switch mSwitchDevelopMode;
    @BindView(R.id.jpush)
    MeItemView mJpush;
    private LoadingDialog loadingDialog;
    private FontScaleDialog fontScaleDialog;
    /**
     * Holds one time stamp per version-row tap while developer mode is off. Only the number of
     * entries is read, and refreshDevelopMode empties the list.
     */
    List<Long> clickTimestamps = new ArrayList<>();
    /**
     * The host shown in the EPG row and passed to the dialog as its current choice. It is set from
     * the stored domain and from each dialog selection.
     */
    private String selectedEpgHost;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setTitleText("设置");
        // initWifiSwitch also runs refreshDevelopMode and fills the push row, so the develop panel
        // and its switch are set up here too.
        initWifiSwitch();
        Domain domain = DomainPrefs.getDomain(context);
        if (domain != null) {
            selectedEpgHost = domain.getEpgServerHost();
            mChangeEpg.setValue(selectedEpgHost);
        }

        String versionName = AppInstallUtil.getVersionName(context);
        String version = "V" + versionName;
        mVersion.setValue(version);
        mTvVersion.setText(AppInstallUtil.getVersionCode(context) + "---" + versionName);
        presenter = SettingPresenter.create(this);
        // A host dialog restored after recreation lists its hosts again and needs its listener back.
        EpgServerSelectDialog epgDialog = (EpgServerSelectDialog) fragmentManager.findFragmentByTag(EpgServerSelectDialog.TAG);
        if (epgDialog != null) {
            epgDialog.setOnOnPictureTypeSelectListener(i -> onEpgServerSelected(epgDialog.getRegions(), i));
        }

        // The account section appears only for a signed-in member.
        mAccountContainer.setVisibility(MemberUtil.isSignedIn(context) ? View.VISIBLE : View.GONE);
        // If the stored scale maps to no FontScale value, the row keeps its layout default.
        FontScaleDialog.FontScale fontScale = FontScaleDialog.FontScale.getEmumFromScale(DomainPrefs.getFontScale(context));
        if (fontScale != null) {
            mBtnFontscale.setValue(fontScale.getText());
        }
        // The test panel is set hidden here and nothing on this screen shows it.
        mLlTestView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWifiSwitch() {
        // The switch shows the inverse of the stored flag, and onWifiSwitchChanged writes the
        // inverse back. This keeps the two in step: a checked switch means the flag is false.
        boolean isWifiAutostop = PrefsUtil.getBoolean3(context, getString(R.string.prefer_wift_auto_stop));
        mSwitchWifi.setChecked(!isWifiAutostop);
        mSwitchWifi.setOnCheckedChangeListener(this::onWifiSwitchChanged);
        refreshDevelopMode();
        mJpush.setValue(JPushInterface.getRegistrationID(context));
    }

    @SensorsDataInstrumented
    private void onWifiSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsUtil.putBoolean2(context, getString(R.string.prefer_wift_auto_stop), !isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    @OnClick({R.id.userinfo, R.id.btn_resetpwd, R.id.share, R.id.photo, R.id.xingxing,
            R.id.vr_test, R.id.version, R.id.change_epg, R.id.btn_fontscale, R.id.jpush, R.id.video})
    public void onClick(View view) {
        // Each web-page case opens a fixed page in WebViewActivity with its own title. The
        // remaining cases open other screens or dialogs, or copy a value.
        switch (view.getId()) {
            case R.id.userinfo:
                WebViewActivity.start(context,"http://203.0.113.10:58080/h5demo/userinfo.html","h5获取用户信息");
                break;
            case R.id.video:
                WebViewActivity.start(context,"http://203.0.113.10:58080/h5demo/video.html","h5获取客户端视频");
                break;
            case R.id.photo:
                WebViewActivity.start(context,"http://203.0.113.10:58080/h5demo/camera.html","h5获取客户端图片");
                break;
            case R.id.share:
                WebViewActivity.start(context,"http://203.0.113.10:50000/epg/api/imageTxt/text/1125210998619574272","测试H5播放视频");
                break;
            case R.id.xingxing:
                WebViewActivity.start(context,"http://192.168.43.26:8080/test/open_browser.html","打开外部浏览器");
                break;
            case R.id.btn_resetpwd:
                ResetPwdActivity.start2(context);
                break;
            case R.id.vr_test:
                // Starts the player with a fixed stream address as the intent's data.
                Intent intent = new Intent(SettingActivity.this, PlayerActivity.class);
                String path = "https://cache.utovr.com/0da5c59a0d53421b96ae7f272262cca7/L2_fze5why8847jpojx.m3u8";
                intent.setData(Uri.parse(path));
                startActivity(intent);
                break;
            case R.id.version:
                onVersionClick();
                break;
            case R.id.change_epg:
                // The list is rebuilt on every click. The dialog's chosen index is looked up in
                // this same list, so its order must match what the dialog shows.
                List<String> mEpgServers2 = new ArrayList<>();
                String localEpg = "http://192.168.220.46:8123/epg/";
                mEpgServers2.add(localEpg);
                mEpgServers2.add("http://192.168.220.181:8001/epg_application/");
                mEpgServers2.add("http://203.0.113.10:50000/epg/");
                mEpgServers2.add("http://test.newsapp.example/epg");
                mEpgServers2.add("http://dynamic.newsapp.example/epg/");
                mEpgServers2.add("https://dynamic.newsapp.example/epg/");
                mEpgServers2.add("https://dynamic.newsapp.example:8004/epg_pre/");
                EpgServerSelectDialog.showDialog(fragmentManager, mEpgServers2, selectedEpgHost)
                        .setOnOnPictureTypeSelectListener(i -> onEpgServerSelected(mEpgServers2, i));
                break;
            case R.id.btn_fontscale:
                // The dialog is kept in a field so onDestroy can detach this listener.
                fontScaleDialog = FontScaleDialog.showDialog(fragmentManager).setOnFontScaleChangeListener(this::onFontScaleSelected);
                break;
            case R.id.jpush:
                // Copies the push registration id as plain text to the system clipboard.
                ClipboardManager clipboardxx = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipx = ClipData.newPlainText("Label", JPushInterface.getRegistrationID(context));
                clipboardxx.setPrimaryClip(clipx);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onEpgServerSelected(List<String> mEpgServers2, int i) {
        // The index must fall within the list given to the dialog, or get() throws.
        selectedEpgHost = mEpgServers2.get(i);
        // If either call returns null, nothing is saved and the row keeps its old value, though
        // selectedEpgHost already holds the new host.
        Domain domain = DomainPrefs.getDomain(context);
        if (domain != null) domain = domain.setEpgServerHost(selectedEpgHost);
        if (domain == null) {
            return;
        }
        DomainPrefs.saveDomain(context, domain);
        mChangeEpg.setValue(selectedEpgHost);
    }

    private void onFontScaleSelected(String text, int scale) {
        // Only the row label is updated here; the scale argument is not used.
        mBtnFontscale.setValue(text);
    }

    private void onVersionClick() {
        // Once developer mode is on, taps are not counted.
        if (isDevelopMode()) {
            return;
        }
        long l = System.currentTimeMillis();
        clickTimestamps.add(l);
        // Taps 1 to 19 are silent. From the 20th to the 29th a toast shows how many remain, for
        // example 30 - 22 = 8 after the 22nd tap. The 30th tap turns developer mode on, and
        // refreshDevelopMode resets the count.
        if (clickTimestamps.size() >= 30) {
            showToast("您已处于优化体验模式,无需此操作");
            PrefsUtil.putBoolean2(context, getString(R.string.prefer_develop_mode), true);
            refreshDevelopMode();
        } else if (clickTimestamps.size()>=20){
            showToast("再点击"+(30-clickTimestamps.size())+"次进入优化体验模式");
        }
    }

    private void refreshDevelopMode() {
        // The tap count is reset on every refresh, including after the switch turns the mode off,
        // so counting starts over.
        clickTimestamps.clear();
        boolean isDevelopMode = isDevelopMode();
        mLlDevelopView.setVisibility(isDevelopMode ? View.VISIBLE : View.GONE);
        // setChecked runs while any earlier listener is still attached, so a state change here
        // calls onDevelopModeChanged. That call writes the same value and refreshes again, and the
        // second refresh finds no change and stops.
        mSwitchDevelopMode.setChecked(isDevelopMode);
        mSwitchDevelopMode.setOnCheckedChangeListener(this::onDevelopModeChanged);
    }

    @SensorsDataInstrumented
    private void onDevelopModeChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored flag drives both the panel's visibility and whether version taps are counted.
        PrefsUtil.putBoolean2(context, getString(R.string.prefer_develop_mode), isChecked);
        refreshDevelopMode();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private boolean isDevelopMode() {
        return PrefsUtil.getBoolean3(context, getString(R.string.prefer_develop_mode));
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Each show replaces the held dialog. Hiding dismisses only the most recent one and
            // does nothing if none was shown.
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        ToastUtil.showError(context, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API for this activity. Detaching the font-scale listener stops a
        // dialog that outlives the activity from calling onFontScaleSelected.
        UMShareAPI.get(this).release();
        if (fontScaleDialog != null) {
            fontScaleDialog.setOnFontScaleChangeListener(null);
        }
    }
}
