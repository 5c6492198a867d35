/*
 * Checks the stored settings and two runtime guards. DomainPrefs keeps the domain, region and font
 * scale, and the test clears their static caches by reflection to force a reload from the
 * preferences. CountCache must merge an item's like and comment counts. Cockroach is installed on
 * the current ActivityThread's handler; a throwing transaction item must reach
 * onBandageExceptionHappened, and the item's activity must be finished through the activity
 * manager. getField and setStatic do the reflection, and the crash test puts back every field it
 * changes in finally.
 */
package com.alrovio.news.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.ActivityManager;
import android.app.ClientTransactionHandler;
import android.app.IActivityManager;
import android.app.servertransaction.ClientTransaction;
import android.app.servertransaction.ClientTransactionItem;
import android.app.servertransaction.PendingTransactionActions;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;

import com.alrovio.news.AppTest;
import com.alrovio.news.data.vo.CountVo;
import com.alrovio.news.data.vo.Domain;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.CountCache;
import com.alrovio.news.util.DomainPrefs;
import com.bradevik.cockroach.Cockroach;
import com.bradevik.cockroach.ExceptionHandler;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the jobs rest on: stored domain, region and font scale; the count cache; the crash guard.
 */
public class RulesTest extends AppTest {

    @Test
    public void domainRegionAndFontScaleAreStoredAppliedAndReloaded() throws Exception {
        String base = server.baseUrl();
        // The EPG host has no trailing slash and imageMaxSize is empty, to check how both are
        // normalized.
        DomainPrefs.saveDomain(context, new Gson().fromJson("{\"epgServer\":\"" + base + "epg\",\"userServerHost\":\""
                + base + "user/\",\"privacyUrl\":\"" + base + "page/privacy.html\",\"imageMaxSize\":\"\"}", Domain.class));
        // Saving null leaves the saved domain in place, as the reload below shows.
        DomainPrefs.saveDomain(context, null);
        // Clearing the cached field makes getDomain read the preferences again.
        setStatic(DomainPrefs.class, "domain", null);
        Domain stored = DomainPrefs.getDomain(context);
        // The stored EPG host gains a trailing slash: base + "epg" becomes base + "epg/".
        assertEquals(base + "epg/", stored.getEpgServerHost());
        DomainPrefs.applyDomain(stored);
        assertEquals(base + "epg/", AgreementUrls.epgServerHost);
        assertEquals(base + "user/", AgreementUrls.userServerHost);
        assertEquals(base + "page/privacy.html", AgreementUrls.privacyUrl);
        // An empty imageMaxSize falls back to DEFAULT_IMAGE_MAX_SIZE.
        assertEquals(Long.parseLong(AgreementUrls.DEFAULT_IMAGE_MAX_SIZE), AgreementUrls.getMaxImageSize());

        // the located region follows each start until the user picks one in the region screen
        DomainPrefs.saveRegion(context, "530100", false);
        assertEquals("530100", DomainPrefs.getRegion(context));
        // A region saved with true survives a later save with false once the cache is reloaded.
        DomainPrefs.saveRegion(context, "532900", true);
        DomainPrefs.saveRegion(context, "530000", false);
        setStatic(DomainPrefs.class, "region", null);
        assertEquals("532900", DomainPrefs.getRegion(context));

        // With the cache zeroed and nothing saved, the scale is 110; a saved 130 survives a
        // reload.
        setStatic(DomainPrefs.class, "fontScale", 0);
        assertEquals(110, DomainPrefs.getFontScale(context));
        DomainPrefs.saveFontScale(context, 130);
        setStatic(DomainPrefs.class, "fontScale", 0);
        assertEquals(130, DomainPrefs.getFontScale(context));
    }

    @Test
    public void countCacheKeepsTheOtherCountOfAnItem() {
        CountCache.setLikeCount("rules-n01", "3");
        CountCache.setCommentCount("rules-n01", "7");
        // Setting the like count again keeps the comment count that was set in between.
        CountCache.setLikeCount("rules-n01", "4");
        CountVo counts = CountCache.getInstance().get("rules-n01");
        assertEquals("4", counts.getLikeCount());
        assertEquals("7", counts.getCommentCount());
    }

    @Test
    @Config(shadows = RulesTest.RecordingActivityManager.class)
    public void aThrowingLifecycleMessageFinishesItsActivityAndIsNotThrown() throws Exception {
        // Finds the current ActivityThread and its handler mH, and saves mH's callback,
        // Cockroach's static fields and the default handler so finally can put them back.
        Object activityThread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        Handler mH = (Handler) getField(activityThread.getClass(), "mH").get(activityThread);
        Field callback = getField(Handler.class, "mCallback");
        Object hook = callback.get(mH);
        Object installed = getField(Cockroach.class, "sInstalled").get(null);
        Object appHandler = getField(Cockroach.class, "sExceptionHandler").get(null);
        Thread.UncaughtExceptionHandler uncaught = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> bandaged = new ArrayList<>();
        try {
            // the app installs the guard once per process; install it again on this test's ActivityThread
            setStatic(Cockroach.class, "sInstalled", false);
            Cockroach.install(context, new ExceptionHandler() {
                @Override
                protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                }

                @Override
                protected void onBandageExceptionHappened(Throwable throwable) {
                    bandaged.add(throwable);
                }
            });
            // A fresh token marks the activity, so the finish call can be matched by identity.
            IBinder token = new Binder();
            // A transaction holding one item whose execute throws.
            ClientTransaction launch = ClientTransaction.obtain(null);
            launch.addTransactionItem(new ThrowingItem(token));
            // The list is static, so it is cleared before this dispatch.
            RecordingActivityManager.finished.clear();

            // Dispatching through mH runs the callback Cockroach installed, which catches the
            // item's exception instead of letting it escape.
            mH.dispatchMessage(Message.obtain(mH, 159, launch));

            assertEquals(1, bandaged.size());
            // The caught throwable may wrap the item's exception, so its root cause is compared.
            assertEquals("onCreate failed", rootCause(bandaged.get(0)).getMessage());
            assertEquals(1, RecordingActivityManager.finished.size());
            assertSame(token, RecordingActivityManager.finished.get(0));
        } finally {
            callback.set(mH, hook);
            setStatic(Cockroach.class, "sInstalled", installed);
            setStatic(Cockroach.class, "sExceptionHandler", appHandler);
            Thread.setDefaultUncaughtExceptionHandler(uncaught);
        }
    }

    /** An activity's launch step that fails. */
    private static final class ThrowingItem extends ClientTransactionItem {
        /**
         * Returned by getActivityToken so the guard can finish this activity.
         */
        private final IBinder token;

        ThrowingItem(IBinder token) {
            this.token = token;
        }

        @Override
        public IBinder getActivityToken() {
            return token;
        }

        @Override
        public void execute(ClientTransactionHandler client, PendingTransactionActions pendingActions) {
            throw new IllegalStateException("onCreate failed");
        }

        @Override
        public void recycle() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /** The system's activity manager, recording the tokens the app asks it to finish. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * Static because getService is static; it collects every token passed to finishActivity.
         */
        static final List<IBinder> finished = new ArrayList<>();

        @Implementation
        protected static IActivityManager getService() {
            // finishActivity records its token argument and answers true; every other method
            // returns false, 0 or 0L for those return types and null otherwise.
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                    new Class<?>[]{IActivityManager.class}, (proxy, method, args) -> {
                        if (method.getName().equals("finishActivity")) {
                            finished.add((IBinder) args[0]);
                            return true;
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? false : type == int.class ? 0 : type == long.class ? 0L : null;
                    });
        }
    }

    /**
     * Follows getCause until it reaches null.
     */
    private static Throwable rootCause(Throwable t) {
        return t.getCause() == null ? t : rootCause(t.getCause());
    }

    /**
     * Looks up a field declared on cls itself and makes it accessible.
     */
    private static Field getField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Passes a null receiver, so it only works for static fields.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        getField(cls, name).set(null, value);
    }
}
