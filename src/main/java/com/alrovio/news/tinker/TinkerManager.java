package com.alrovio.news.tinker;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker once for the application, with the patch listener that WelcomeActivity hands
 * downloaded patches to.
 */
public class TinkerManager {

    private static ApplicationLike applicationLike;

    private static boolean isInstalled = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * A crash while a patch is loaded cleans the patch, so the next start runs the base apk; the
     * crash then goes on to the handler that was in place before.
     */
    public static void initCrashProtect() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (applicationLike != null && Tinker.isTinkerInstalled()) {
                Tinker tinker = Tinker.with(applicationLike.getApplication());
                if (tinker.isTinkerLoaded()) {
                    tinker.cleanPatch();
                }
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void setRetryEnabled(boolean enabled) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(appLike,
                new DefaultLoadReporter(appLike.getApplication()),
                new DefaultPatchReporter(appLike.getApplication()),
                new DefaultPatchListener(appLike.getApplication()),
                DefaultTinkerResultService.class,
                new UpgradePatch());
        isInstalled = true;
    }
}
