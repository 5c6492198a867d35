/*
 * Debug screen whose buttons each open a feature screen or run a check: sign-in and sign-up flows,
 * players, a web view, the camera, the gallery, and a patch download handed to Tinker. On setup it
 * asks for location permission. When that is granted it starts a location request whose callback
 * shows the address, saves the city code as the region and stops the client. It also registers a
 * network state receiver and shows whether a patch is loaded. onDestroy releases the receiver, the
 * location client and the share API, and onActivityResult logs paths returned by the camera.
 */
package com.alrovio.news.uimodule.test;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import timber.log.Timber;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.umeng.socialize.UMShareAPI;
import com.warkiz.widget.IndicatorSeekBar;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.receiver.NetWorkStateReceiver;
import com.alrovio.news.uimodule.MainActivity;
import com.alrovio.news.uimodule.camera.CameraActivity;
import com.alrovio.news.uimodule.camera.MediaLoader;
import com.alrovio.news.uimodule.player.MusicPlayerActivity;
import com.alrovio.news.uimodule.player.PlayerActivity;
import com.alrovio.news.uimodule.signin.pwd.PwdSigninActivity;
import com.alrovio.news.uimodule.signin.signinup.BindWechatActivity;
import com.alrovio.news.uimodule.signin.signinup.ResetPwdActivity;
import com.alrovio.news.uimodule.signin.signinup.SignupActivity;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.uimodule.update.DownloadDialog;
import com.alrovio.news.uimodule.webview.WebViewActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;

import java.io.File;

public class TestActivity extends BaseActivity {
	/**
	 * These fields are filled from the layout by TestActivity_ViewBinding and set back to null by
	 * its unbind.
	 */
	@BindView(R.id.tv_region)
	TextView mTvRegion;
	@BindView(R.id.tv_bold)
	TextView mTvBold;
	@BindView(R.id.progresbar)
	NumberProgressBar mProgressBar;
	@BindView(R.id.et_url)
	EditText et_url;
	@BindView(R.id.btn_download)
	TextView btn_download;

	public static void start(Context context) {
		Intent starter = new Intent(context, TestActivity.class);
		context.startActivity(starter);
	}

	/**
	 * Created only after location permission is granted, so it stays null until then; onDestroy
	 * checks for that.
	 */
	private LocationClient locationClient;
	/**
	 * Kept so that onDestroy can unregister the same receiver instance.
	 */
	private NetWorkStateReceiver networkReceiver;

	@Override
	protected void initViews() {
		super.initViews();
		Timber.d("currentTimeMillis--%s", System.currentTimeMillis());
		Timber.d("api--%s", StringUtils.removeLeadingSlash("api/user/profile"));

		// 获取经纬度
		rxPermissions = new RxPermissions(this);
		// rxPermissions is assigned here and reused by the gallery and camera buttons, so those
		// clicks rely on initViews having run. The subscriber gets a single Boolean for both
		// location permissions, which is true only when all of them are granted.
		rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
				.subscribe(granted -> {
					onLocationPermission(granted);
				}, throwable -> {
					onLocationError(throwable);
				});

		// 注册网络状态接受器
		registerNetworkReceiver();
		logSystemOrientation();

		// Puts the patch-loaded flag on the download button, for example "true" when a patch is
		// active. A successful patch download later replaces it with the patch result code.
		Tinker tinker = Tinker.with(getApplicationContext());
		btn_download.setText("" + tinker.isTinkerLoaded());

		IndicatorSeekBar indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.custom_indicator_by_java);
		// ${TICK_TEXT} is a placeholder of the seek bar library, so the indicator shows the
		// current tick's text instead of a number.
		indicatorSeekBar.setIndicatorTextFormat("${TICK_TEXT}");
	}

	/**
	 * Starts location only when every requested permission was granted; a denial does nothing.
	 */
	private void onLocationPermission(Boolean granted) throws Exception {
		if (granted) {
			startLocation();
		}
	}

	/**
	 * Errors from the permission stream go to YError.handleError and are not shown on this screen.
	 */
	private static void onLocationError(Throwable throwable) throws Exception {
		YError.handleError(throwable);
	}

	private void logSystemOrientation() {
		boolean systemAutoOrtation = DisplayUtils.isSystemAutoRotation(context);
		Timber.d("systemAutoOrtation--%s", systemAutoOrtation);
	}

	private void registerNetworkReceiver() {
		// The receiver returned by register is stored for the unregister call in onDestroy.
		networkReceiver = NetWorkStateReceiver.register(context);
	}

	/**
	 * Every id listed here must also be wired up in TestActivity_ViewBinding. After the switch,
	 * each click is reported to the analytics helper, except btn_region, which throws first.
	 */
	@OnClick({R.id.btn_signin, R.id.btn_webview, R.id.btn_region, R.id.btn_signup, R.id.btn_pwdsignin, R.id.btn_resetpwd, R.id.btn_player, R.id.btn_main, R.id.btn_download, R.id.btn_bindaccount, R.id.changeinfo, R.id.self_share, R.id.more_share, R.id.app_bar, R.id.btn_music_player, R.id.btn_camera, R.id.btn_full_player, R.id.btn_gallery, R.id.btn_addviews})
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_signin:
				// 验证码登录
				CodeSigninActivity.start(context);
				break;
			case R.id.btn_signup:
				// 注册
				SignupActivity.start(context);
				break;
			case R.id.btn_pwdsignin:
				// 密码登录
				PwdSigninActivity.start(context);
				break;
			case R.id.btn_resetpwd:
				// 重置密码
				ResetPwdActivity.start2(context);
				break;
			case R.id.btn_main:
				// 主页
				MainActivity.start(context);
				break;
			case R.id.btn_download:
				// 补丁下载
				String url = StringUtils.getTrimmedText(et_url);
				// The text is trimmed by getTrimmedText and again before use. An empty field only
				// shows a toast.
				if (TextUtils.isEmpty(url)) {
					showToast("缺少补丁链接");
				} else {
					// On success, the downloaded file path goes to Tinker's patch listener, and
					// its int result replaces the loaded flag on the button. Download errors are
					// ignored.
					DownloadDialog.showDownload(fragmentManager, url.trim()).setListener(new DownloadDialog.Callback() {
						@Override
						public void onSuccess(String path) {
							File file = new File(path);
							SharePatchFileUtil.getMD5(file);
							PatchListener patchListener = Tinker.with(getApplicationContext()).getPatchListener();
							int result = patchListener.onPatchReceived(path);
							btn_download.setText("" + result);
						}

						@Override
						public void onError(YError error) {
						}
					});
				}
				break;
			case R.id.btn_bindaccount:
				BindWechatActivity.start(context);
				break;
			case R.id.btn_webview:
				// 打开网页
				WebViewActivity.start(context, "https://www.youku.com", "欢迎来到优酷");
				break;
			case R.id.btn_player:
				// 播放器
				PlayerActivity.start(context);
				break;
			case R.id.btn_region:
				// The click is tracked before the throw, because the throw skips the tracking call
				// after the switch.
				YError error = new YError(ErrorStatue.EMPTY.code("100002"), "测试抛出异常");
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				throw error;
			case R.id.btn_music_player:
				MusicPlayerActivity.start(context);
				break;
			case R.id.btn_camera:
				requestCameraPermissions();
				break;
			case R.id.changeinfo:
				// Opens the player from the separate vrdemo package, with a fixed video Uri as the
				// intent data.
				Intent loginIntent = new Intent(this, com.talmerex.vrdemo.PlayerActivity.class);
				Uri playUri = Uri.parse("http://vod.example/source/2019/04/08/sample_10.mp4");
				loginIntent.setData(playUri);
				startActivity(loginIntent);
				break;
			// self_share, more_share and btn_full_player do nothing here beyond the click tracking
			// after the switch.
			case R.id.self_share:
				break;
			case R.id.more_share:
				break;
			case R.id.app_bar:
				AppBarTestActivity.start(context);
				break;
			case R.id.btn_full_player:
				break;
			case R.id.btn_gallery:
				// MediaLoader reads images only after storage permission is granted.
				rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.subscribe(granted -> {
							onGalleryPermission(granted);
						}, throwable -> {
							onGalleryError(throwable);
						});
				break;
			case R.id.btn_addviews:
				AddViewsActivity.start(context);
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void onGalleryPermission(Boolean granted) throws Exception {
		if (granted) {
			MediaLoader.loadImages(context);
		}
	}

	private static void onGalleryError(Throwable throwable) throws Exception {
		YError.handleError(throwable);
	}

	/**
	 * All three permissions must be granted before the camera starts. It is started for result
	 * with request code 100, which onActivityResult never checks; it branches on result codes
	 * instead.
	 */
	private void requestCameraPermissions() {
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
				.subscribe(granted -> {
					onCameraPermission(granted);
				}, throwable -> {
					onCameraError(throwable);
				});
	}

	private void onCameraPermission(Boolean granted) throws Exception {
		if (granted) {
			Intent intent = new Intent(this, CameraActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	private static void onCameraError(Throwable throwable) throws Exception {
		YError.handleError(throwable);
	}

	/**
	 * Runs only after location permission is granted. The client is built on the application
	 * context, and LocationCallback is registered before start, so the first fix reaches it.
	 */
	private void startLocation() {
		// 创建LocationClient类的实例
		locationClient = new LocationClient(getApplicationContext());
		// 创建定位监听器实例并设置给定位客户端
		LocationCallback locationCallback = new LocationCallback();
		locationClient.registerLocationListener(locationCallback);
		//创建定位参数类实例
		LocationClientOption option = new LocationClientOption();
		// 配置定位参数
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setNeedDeviceDirect(false);
		option.setLocationNotify(false);
		option.setIgnoreKillProcess(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.SetIgnoreCacheException(false);
		option.setOpenGps(true);
		option.setIsNeedAltitude(false);
		// span is 3 * 1000 = 3000 ms and is passed as the first argument of the auto-notify mode.
		int span = 3 * 1000;
		option.setOpenAutoNotifyMode(span, 1, 1);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void showError(YError error) {
		// Errors reported to the base screen are shown as a toast by ToastUtil.
		ToastUtil.showError(context, error);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_test;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped only if it exists and is still running. Permission may
		// never have been granted, and LocationCallback may already have stopped it after its
		// first result.
		unregisterReceiver(networkReceiver);
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		// Releases the share API instance obtained for this activity, after its results were
		// forwarded in onActivityResult.
		UMShareAPI.get(this).release();
	}

	/**
	 * An inner, non-static class, so it can reach the activity's context, mTvRegion and
	 * locationClient.
	 */
	public class LocationCallback extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//获取地址信息--详细地址
			String addr = location.getAddrStr();
			//获取地址信息--国家
			String country = location.getCountry();
			//获取地址信息--国家码
			String countryCode = location.getCountryCode();
			//获取地址信息--省份
			String province = location.getProvince();
			//获取地址信息-城市
			String city = location.getCity();
			//获取地址信息--城市编码
			String cityCode = location.getCityCode();
			// Builds one label--value line per field, for example "city--" plus the city, each
			// ending in a newline. A null field prints as "null".
			String location_addr = "addrStr--" + addr;
			String location_country = "country--" + country;
			String location_countryCode = "countryCode--" + countryCode;
			String location_province = "province--" + province;
			String location_city = "city--" + city;
			String location_cityCode = "cityCode--" + cityCode;
			String output = location_addr + "\n" + location_country + "\n" + location_countryCode + "\n" + location_province + "\n" + location_city + "\n" + location_cityCode + "\n";
			Timber.d("getAddrStr--%s", addr);
			Timber.d("getCountry--%s", country);
			Timber.d("getCountryCode--%s", countryCode);
			Timber.d("getProvince--%s", province);
			Timber.d("getCity--%s", city);
			Timber.d("getCityCode--%s", cityCode);

			// Saves the city code as the region, passing false as the flag, then shows all the
			// fields in tv_region.
			DomainPrefs.saveRegion(context, location.getCityCode(), false);
			mTvRegion.setText(output);

			// Stopping after the first result makes this a single fix, so the later check in
			// onDestroy finds the client already stopped.
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are forwarded for every request, before the result codes are examined.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, picks the branch. One code carries the video and
		// image paths as extras; the other only shows a toast asking the user to check camera
		// permission.
		if (resultCode == 102) {
			Log.i("CJT", "video");
			String videopPath = data.getStringExtra("videopath");
			String imagePath = data.getStringExtra("imagePath");

			Timber.d("videopath = %s", videopPath);
			Timber.d("imagePath = %s", imagePath);
		}
		if (resultCode == 103) {
			Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
		}
	}
}
