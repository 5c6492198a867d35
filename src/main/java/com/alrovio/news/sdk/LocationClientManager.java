package com.alrovio.news.sdk;

import android.app.Application;
import android.content.Context;

import c.a.b_2;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.g_2;
import com.baidu.location.h;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.a.d;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.alrovio.news.R;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.PrivacyUtils;

/**
 * Process-wide holder that starts the third-party libraries once. setApplication must be called
 * before initAllSdk, because every init step reads application and would throw on null.
 */
public class LocationClientManager {
    private static final String TAG = "LocationClientManager_TAG";
    private static LocationClientManager instance;
    private Application application;
    private boolean sdkInitialized = false;
    /**
     * Assigned only in initLocation, so it stays null until initAllSdk has run.
     */
    private g_2 locationClient;
    private boolean locationReady = false;
    private BdLocationListener locationListener;

    private LocationClientManager() {
    }

    public static LocationClientManager getInstance() {
        if (instance == null) {
            synchronized (LocationClientManager.class) {
                if (instance == null) {
                    instance = new LocationClientManager();
                }
            }
        }

        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 初始化所有相关sdk
     */
    public void initAllSdk() {
        b_2.b("initAllSDK##hasInitSDK: %s", sdkInitialized);
        if (sdkInitialized)
            return;

        // The flag is set before any library starts. A second call returns at once even if an
        // earlier step threw, so a failed init is never retried.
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

    /**
     * This runs last in initAllSdk. The listener is registered before the options are applied and
     * before the client is started, so no result can arrive without a listener.
     */
    private void initLocation() {
        locationClient = new g_2(application.getApplicationContext());
        h locationOption = new h();

        locationListener = new BdLocationListener();

        //注册监听函数
        locationClient.a(locationListener);
        //定位模式：低功耗
        locationOption.a(h.a_2.Battery_Saving);
        //坐标类型：百度经纬度坐标
        locationOption.a("bd09ll");
        locationOption.b(0);
        locationOption.a(true);
        locationOption.e(true);
        locationOption.d(false);
        locationOption.c(false);
        locationOption.j(true);
        locationOption.e(true);
        locationOption.g(true);
        locationOption.i(false);
        locationOption.b(true);
        locationOption.f(false);
        locationOption.a(3000,1,1);
        //设置定位参数
        locationClient.a(locationOption);
        //启动定位SDK
        locationClient.j();
    }

    private void initJPush() {
        //关闭调试模式
        JPushInterface.setDebugMode(false);
        JPushInterface.init(application.getApplicationContext());
    }

    private void initOpenInstall() {
        // Only this library waits for the privacy check; the others in initAllSdk start regardless
        // of it.
        if (PrivacyUtils.isAllowed(application.getApplicationContext())) {
            com.fm.openinstall.a_2.a(application.getApplicationContext());
        }
    }

    private void initUmeng() {
        com.umeng.commonsdk.b_2.a(false);
        com.umeng.commonsdk.b_2.b(true);
        com.umeng.commonsdk.b_2.a(application, application.getString(R.string.umeng_appkey), "chance", 1, "");
        PlatformConfig.setWeixin(application.getString(R.string.wx_appid), application.getString(R.string.wx_secret));
        PlatformConfig.setQQZone(application.getString(R.string.qq_zone_appid), application.getString(R.string.qq_zone_secret));
        PlatformConfig.setSinaWeibo(application.getString(R.string.sina_appid), application.getString(R.string.sina_secret),
                "https://api.weibo.com/oauth2/default.html");
        d.b(true);
        UMShareAPI.get(application);
        d.a(d.b_2.AUTO);
        com.umeng.commonsdk.b_2.c(false);
    }

    /**
     * 初始化神策（SensorsAnalytics）SDK
     */
    private void initSensorsData(Context context) {
        // Throwable is caught so that a bad domain entry or a library error is only logged, and
        // initAllSdk still goes on to start location.
        try {
            String sensorSdkUrl = DomainPrefs.getDomain(context).getSensorSdkUrl();
            b_2.b("initSA %s", sensorSdkUrl);
            SAConfigOptions saConfigOptions = new SAConfigOptions(sensorSdkUrl);
            // 打开自动采集, 并指定追踪哪些 AutoTrack 事件
            saConfigOptions.setAutoTrackEventType(15)
                    .enableTrackAppCrash();
            saConfigOptions.enableLog(false);
            // 初始化 SDK
            SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), saConfigOptions);
        } catch (Throwable e) {
            b_2.e(e, "initSA error");
        }
    }

    /**
     * 定位结果监听
     */
    private class BdLocationListener extends com.baidu.location.b_2 {

        /**
         * Runs for each location result. The fields are read and logged, the region is saved, and
         * then the client is stopped if it is still running.
         */
        @Override
        public void a(BDLocation location) {
            //获取定位结果
            String addrStr = location.C();    //获取详细地址信息
            String country = location.H();    //获取国家
            String countryCode = location.I();    //获取国家编码
            String province = location.D();    //获取省份
            String city = location.E();    //获取城市
            String cityCode = location.G();    //获取城市编码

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
            b_2.b("getAddrStr--%s", addrStr);
            b_2.b("getCountry--%s", country);
            b_2.b("getCountryCode--%s", countryCode);
            b_2.b("getProvince--%s", province);
            b_2.b("getCity--%s", city);
            b_2.b("getCityCode--%s", cityCode);

            // The region saved here is the same value that was read into cityCode above.
            DomainPrefs.saveRegion(application.getApplicationContext(),
                    location.G(), false);

            //停止定位服务
            if (locationClient.e()) {
                locationClient.k();
            }
        }
    }
}
