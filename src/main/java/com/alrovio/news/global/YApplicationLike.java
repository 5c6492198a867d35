/*
 * Holds the app's startup and memory logic, which Tinker runs on behalf of the real Application.
 * onBaseContextAttached runs first: it installs MultiDex, sets the EPG host, stores the
 * Application in a static field, then sets up Tinker and the location client. onCreate runs later
 * and configures the video player, font scale and the Cockroach crash guard. The memory callbacks
 * release Glide's caches.
 */
package com.alrovio.news.global;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.cockroach.Cockroach;
import com.bradevik.cockroach.ExceptionHandler;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.sdk.LocationClientManager;
import com.alrovio.news.tinker.TinkerLogger;
import com.alrovio.news.tinker.TinkerManager;
import com.alrovio.news.util.DomainPrefs;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class YApplicationLike extends DefaultApplicationLike {
    /**
     * Set in onBaseContextAttached and returned by getApplicationContext(), so it is null until
     * that callback has run.
     */
    public static Application application;

    public YApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed before the steps below so that classes in secondary dex files can be loaded.
        MultiDex.install(base);

        setBaseEpgUrl();
        // Must be set before onCreate, because the crash handler reports through the static
        // getApplicationContext().
        application = getApplication();

        TinkerManager.setApplicationLike(this);
        TinkerManager.initCrashProtect();
        TinkerManager.setRetryEnabled(true);
        TinkerInstaller.setLogIml(new TinkerLogger());
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
        LocationClientManager.getInstance().setApplication(getApplication());
    }

    private void setBaseEpgUrl() {
        // Assigned at attach time, before any later code can read AgreementUrls.epgServerHost.
        AgreementUrls.epgServerHost = "https://dynamic.newapp.ynradio.com/epg/";

    }

    /**
     * The like object is not an Application itself, so registration is forwarded to the real one.
     */
    @SuppressWarnings({"ConstantConditions", "unused"})
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        // Cockroach is installed last, so exceptions thrown by the earlier init steps are not
        // routed through its handler.
        super.onCreate();
        initLogger();
        initPlayer();
        initFontScale();
        initCockroach();
    }

    /**
     * Taken before Cockroach.install, so onMayBeBlackScreen() can still hand throwables to the handler that was in
     * place before.
     */
    private void initCockroach() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(getApplicationContext(), new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                //在这里做异常上报
                MobclickAgent.reportError(YApplicationLike.getApplicationContext(), throwable);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                // Bandage exceptions are only printed and not reported to analytics.
                throwable.printStackTrace();
            }

            //交给原来的默认异常处理器，以主线程的名义处理
            @Override
            protected void onMayBeBlackScreen(Throwable throwable) {
                Thread t = Looper.getMainLooper().getThread();
                defaultHandler.uncaughtException(t, throwable);
            }
        });
    }

    public static Context getApplicationContext() {
        return application;
    }

    private void initFontScale() {
        // The return value is discarded, so only the side effects of getFontScale matter here.
        DomainPrefs.getFontScale(getApplication());
    }

    private void initPlayer() {
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//ExoPlayer模式
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);//ExoPlayer模式的缓存

    }

    private void initLogger() {
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole memory cache is cleared, and trimMemory below still runs
        // for every level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(getApplication()).clearMemory();
        }
        Glide.get(getApplication()).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the whole Glide memory cache is dropped.
        Glide.get(getApplication()).clearMemory();
    }
}
