/*
 * install sets up, once per process, two layers: a Callback on the main Handler that runs
 * lifecycle messages inside try/catch, and a default uncaught-exception handler. When a
 * main-thread crash reaches that handler, it reports to the ExceptionHandler, checks for a
 * draw-time failure, then enters safeMode, which never returns. The lifecycle hook chooses how to
 * finish the Activity from the message's what, through the MessageHandler picked in
 * initActivityKiller. sExceptionHandler and sActivityKiller are static and shared by both layers.
 */
package com.bradevik.cockroach;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradevik.cockroach.activityfinish.MessageHandler;
import com.bradevik.cockroach.activityfinish.MultiStrategyFinishHandler;
import com.bradevik.cockroach.activityfinish.TokenFinishHandlerV1;
import com.bradevik.cockroach.activityfinish.TokenFinishHandlerV2;

import java.lang.reflect.Field;

/**
 * Crash guard. After an uncaught exception on the main thread the main loop is run again inside a
 * try/catch, so the app stays alive; an Activity whose lifecycle message failed is finished by the
 * activityfinish handler for this SDK level.
 */
public final class Cockroach {

    /**
     * Codes of the main Handler's messages that are treated as Activity lifecycle steps; from SDK
     * 28 on, only EXECUTE_TRANSACTION is matched.
     */
    private static final int LAUNCH_ACTIVITY = 100;
    private static final int PAUSE_ACTIVITY = 101;
    private static final int PAUSE_ACTIVITY_FINISHING = 102;
    private static final int STOP_ACTIVITY_SHOW = 103;
    private static final int STOP_ACTIVITY_HIDE = 104;
    private static final int RESUME_ACTIVITY = 107;
    private static final int EXECUTE_TRANSACTION = 159;

    private static ExceptionHandler sExceptionHandler;
    private static MessageHandler sActivityKiller;
    private static boolean sInstalled = false;

    private Cockroach() {
    }

    public static synchronized void install(Context ctx, ExceptionHandler exceptionHandler) {
        // A second install is ignored, including its exceptionHandler; synchronized keeps two
        // threads from both passing this check.
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        initActivityKiller();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (sExceptionHandler != null) {
                sExceptionHandler.uncaughtExceptionHappened(thread, throwable);
            }
            // Exceptions on other threads are only reported; the handler then returns and that
            // thread still ends.
            if (thread == Looper.getMainLooper().getThread()) {
                checkBlackScreen(throwable);
                safeMode();
            }
        });
    }

    private static void initActivityKiller() {
        if (Build.VERSION.SDK_INT >= 28) {
            sActivityKiller = new MultiStrategyFinishHandler();
        } else if (Build.VERSION.SDK_INT >= 21) {
            sActivityKiller = new TokenFinishHandlerV2();
        } else {
            sActivityKiller = new TokenFinishHandlerV1();
        }
        // A failed reflection hook is printed and ignored: the uncaught handler still works, only
        // the per-Activity finishing is lost.
        try {
            hookMainHandler();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps ActivityThread.mH, so that a lifecycle message that throws finishes its Activity
     * instead of ending the main loop.
     */
    private static void hookMainHandler() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
        if (activityThread == null) {
            return;
        }
        Field mhField = activityThreadClass.getDeclaredField("mH");
        mhField.setAccessible(true);
        final Handler mH = (Handler) mhField.get(activityThread);
        if (mH == null) {
            return;
        }
        Field callbackField = Handler.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        // Returning false hands the message back to mH's own handleMessage, so non-lifecycle
        // messages run unguarded; returning true marks it handled, so mH does not run it a second
        // time.
        callbackField.set(mH, (Handler.Callback) msg -> {
            if (!isLifecycleMessage(msg.what)) {
                return false;
            }
            try {
                // handleMessage is called directly inside the try, so a throw from a lifecycle
                // step lands in the catch instead of unwinding Looper.loop.
                mH.handleMessage(msg);
            } catch (Throwable throwable) {
                finishActivity(msg);
                if (sExceptionHandler != null) {
                    sExceptionHandler.bandageExceptionHappened(throwable);
                }
            }
            return true;
        });
    }

    private static boolean isLifecycleMessage(int what) {
        if (Build.VERSION.SDK_INT >= 28) {
            return what == EXECUTE_TRANSACTION;
        }
        switch (what) {
            case LAUNCH_ACTIVITY:
            case RESUME_ACTIVITY:
            case PAUSE_ACTIVITY:
            case PAUSE_ACTIVITY_FINISHING:
            case STOP_ACTIVITY_SHOW:
            case STOP_ACTIVITY_HIDE:
                return true;
            default:
                return false;
        }
    }

    private static void finishActivity(Message msg) {
        // Example: RESUME_ACTIVITY (107) goes to finishFromMessageObj, while STOP_ACTIVITY_SHOW
        // (103) and STOP_ACTIVITY_HIDE (104) fall to the default finishFromMessageObjAltTwo.
        switch (msg.what) {
            case EXECUTE_TRANSACTION:
            case LAUNCH_ACTIVITY:
                sActivityKiller.finishFromMessageToken(msg);
                break;
            case RESUME_ACTIVITY:
                sActivityKiller.finishFromMessageObj(msg);
                break;
            case PAUSE_ACTIVITY:
            case PAUSE_ACTIVITY_FINISHING:
                sActivityKiller.finishFromMessageObjAlt(msg);
                break;
            default:
                sActivityKiller.finishFromMessageObjAltTwo(msg);
                break;
        }
    }

    /**
     * Keeps the main thread looping after a crash; each later exception is caught and reported.
     */
    private static void safeMode() {
        if (sExceptionHandler != null) {
            sExceptionHandler.enterSafeMode();
        }
        // Each throw out of Looper.loop is caught and the loop restarted, so this method never
        // returns and the uncaught handler that called it never finishes.
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                checkBlackScreen(e);
                if (sExceptionHandler != null) {
                    sExceptionHandler.bandageExceptionHappened(e);
                }
            }
        }
    }

    /**
     * An exception thrown while a frame is drawn (Choreographer.doFrame) may leave the screen black.
     */
    private static void checkBlackScreen(Throwable e) {
        if (sExceptionHandler == null) {
            return;
        }
        // Only the outer throwable's frames are scanned, not its causes; the first doFrame frame
        // reports once and stops.
        for (StackTraceElement element : e.getStackTrace()) {
            if ("android.view.Choreographer".equals(element.getClassName())
                    && "doFrame".equals(element.getMethodName())) {
                sExceptionHandler.mayBeBlackScreen(e);
                return;
            }
        }
    }
}
