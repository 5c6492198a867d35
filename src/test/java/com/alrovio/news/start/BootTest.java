package com.alrovio.news.start;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.alrovio.news.AppTest;
import com.alrovio.news.global.YApplication;
import com.alrovio.news.global.YApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The boot: the manifest's Application starts the app's delegate, the crash guard and
 * Tinker. The app installs them once per process (static guards), and Robolectric keeps statics
 * between the tests of one sandbox, so this class asks for a sandbox of its own (an instrumented
 * package no class is in) to boot as a fresh process does.
 */
@Config(instrumentedPackages = "com.alrovio.news.start.freshprocess")
public class BootTest extends AppTest {

    @Test
    public void applicationBootsDelegateCrashGuardAndTinker() {
        assertTrue(context instanceof YApplication);
        assertSame(context, YApplicationLike.application);
        assertTrue(Tinker.isTinkerInstalled());
        assertTrue(Tinker.with(context).getPatchListener() instanceof DefaultPatchListener);

        // a lifecycle message that fails on ActivityThread's main handler is caught by Cockroach
        Handler mH = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mH");
        mH.sendMessage(Message.obtain(mH, 159)); // EXECUTE_TRANSACTION without its transaction
        boolean[] after = new boolean[1];
        mH.post(() -> after[0] = true);
        waitFor("the main loop to go on", () -> after[0]);
    }
}
