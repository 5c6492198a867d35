/*
 * Lazily created singleton that starts the app's third-party SDKs in one pass: push, install
 * attribution, Umeng analytics and sharing, Sensors analytics, then Baidu location. setApplication
 * must be called before initAllSdk, because every init step reads the stored Application, and a
 * later initAllSdk call does nothing. Location produces one result: the listener logs the address
 * fields, saves the city code as the region through DomainPrefs, and stops the client.
 */
package com.alrovio.news.sdk;

import android.app.Application;
import android.content.Context;

import timber.log.Timber;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.alrovio.news.R;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.PrivacyUtils;

public class LocationClientManager {
    private static final String TAG = "LocationClientManager_TAG";
    private static LocationClientManager instance;
    private Application application;
    /**
     * Set before any SDK starts, so a repeat call returns at once even if an earlier init threw
     * partway through.
     */
    private boolean sdkInitialized = false;
    private LocationClient locationClient;
    private boolean locationReady = false;
    private BdLocationListener locationListener;

    private LocationClientManager() {
    }

    public static LocationClientManager getInstance() {
        // The lock is taken only while no instance exists, and the second null check stops two
        // threads from both creating one.
        if (instance == null) {
            synchronized (LocationClientManager.class) {
                if (instance == null) {
                    instance = new LocationClientManager();
                }
            }
        }

        return instance;
    }

    /**
     * Must be called before initAllSdk; with a null application, every init step fails at
     * getApplicationContext.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 初始化所有相关sdk
     */
    public void initAllSdk() {
        Timber.d("initAllSDK##hasInitSDK: %s", sdkInitialized);
        if (sdkInitialized)
            return;

        sdkInitialized = true;

        //极光推送
        initJPush();

        //openinstall
        initOpenInstall();

        //友盟
        initUmeng();

        //神策统计
        initSensorsData(application.getApplicationContext());

        //百度定位
        initLocation();
    }

    private void initLocation() {
        locationClient = new LocationClient(application.getApplicationContext());
        LocationClientOption locationOption = new LocationClientOption();

        // The listener is an inner class, so it can reach application and locationClient when a
        // result arrives.
        locationListener = new BdLocationListener();

        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        //定位模式：低功耗
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //坐标类型：百度经纬度坐标
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(0);
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setNeedDeviceDirect(false);
        locationOption.setLocationNotify(false);
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setOpenGps(true);
        locationOption.setIsNeedAltitude(false);
        locationOption.setOpenAutoNotifyMode(3000,1,1);
        //设置定位参数
        locationClient.setLocOption(locationOption);
        //启动定位SDK
        locationClient.start();
    }

    private void initJPush() {
        //关闭调试模式
        JPushInterface.setDebugMode(false);
        // Push debug logging is switched off before the SDK is initialised with the application
        // context.
        JPushInterface.init(application.getApplicationContext());
    }

    private void initOpenInstall() {
        // Only install attribution is gated on the privacy check here; the other SDKs start
        // regardless.
        if (PrivacyUtils.isAllowed(application.getApplicationContext())) {
            com.fm.openinstall.OpenInstall.init(application.getApplicationContext());
        }
    }

    private void initUmeng() {
        com.umeng.commonsdk.UMConfigure.setLogEnabled(false);
        com.umeng.commonsdk.UMConfigure.setEncryptEnabled(true);
        // The Umeng app key is read from string resources.
        com.umeng.commonsdk.UMConfigure.init(application, application.getString(R.string.umeng_appkey), "chance", 1, "");
        // Share-platform app ids and secrets come from string resources, so they can be changed
        // without code edits.
        PlatformConfig.setWeixin(application.getString(R.string.wx_appid), application.getString(R.string.wx_secret));
        PlatformConfig.setQQZone(application.getString(R.string.qq_zone_appid), application.getString(R.string.qq_zone_secret));
        PlatformConfig.setSinaWeibo(application.getString(R.string.sina_appid), application.getString(R.string.sina_secret),
                "https://api.weibo.com/oauth2/default.html");
        // Umeng collects uncaught exceptions, and pages are collected in automatic mode.
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMShareAPI.get(application);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        com.umeng.commonsdk.UMConfigure.setProcessEvent(false);
    }

    /**
     * 初始化神策（SensorsAnalytics）SDK
     */
    private void initSensorsData(Context context) {
        try {
            // The endpoint comes from the saved domain settings. Any Throwable here is caught and
            // logged, so a failure still lets location start afterward.
            String sensorSdkUrl = DomainPrefs.getDomain(context).getSensorSdkUrl();
            Timber.d("initSA %s", sensorSdkUrl);
            SAConfigOptions saConfigOptions = new SAConfigOptions(sensorSdkUrl);
            // 打开自动采集, 并指定追踪哪些 AutoTrack 事件
            saConfigOptions.setAutoTrackEventType(15)
                    .enableTrackAppCrash();
            // SDK logging is off; crash tracking and the auto-track events are turned on above.
            saConfigOptions.enableLog(false);
            // 初始化 SDK
            SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), saConfigOptions);
        } catch (Throwable e) {
            Timber.e(e, "initSA error");
        }
    }

    /**
     * 定位结果监听
     */
    private class BdLocationListener extends com.baidu.location.BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位结果
            String addrStr = location.getAddrStr();    //获取详细地址信息
            // Each field is read once and used only for the debug logs below.
            String country = location.getCountry();    //获取国家
            String countryCode = location.getCountryCode();    //获取国家编码
            String province = location.getProvince();    //获取省份
            String city = location.getCity();    //获取城市
            String cityCode = location.getCityCode();    //获取城市编码

            StringBuilder sb = new StringBuilder();
            sb.append("addrStr--" + addrStr);
            sb.append("\n");
            sb.append("country--" + country);
            sb.append("\n");
            sb.append("countryCode--" + countryCode);
            sb.append("\n");
            sb.append("province--" + province);
            sb.append("\n");
            sb.append("city--" + city);
            sb.append("\n");
            sb.append("cityCode--" + cityCode);
            sb.append("\n");
            Timber.d("getAddrStr--%s", addrStr);
            Timber.d("getCountry--%s", country);
            Timber.d("getCountryCode--%s", countryCode);
            Timber.d("getProvince--%s", province);
            Timber.d("getCity--%s", city);
            Timber.d("getCityCode--%s", cityCode);

            // Only the city code is stored; the other address fields are just logged.
            DomainPrefs.saveRegion(application.getApplicationContext(),
                    location.getCityCode(), false);

            //停止定位服务
            if (locationClient.isStarted()) {
                // Stopping after the first result means each initAllSdk pass saves at most one
                // region, and no further updates are processed.
                locationClient.stop();
            }
        }
    }
}
