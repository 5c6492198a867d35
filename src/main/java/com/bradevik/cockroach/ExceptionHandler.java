package com.bradevik.cockroach;

/**
 * Hooks Cockroach calls. Each call is guarded, so an exception thrown by a hook can't end the
 * main loop again.
 */
public abstract class ExceptionHandler {

    final void uncaughtExceptionHappened(Thread thread, Throwable throwable) {
        try {
            onUncaughtExceptionHappened(thread, throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void bandageExceptionHappened(Throwable throwable) {
        try {
            onBandageExceptionHappened(throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void enterSafeMode() {
        try {
            onEnterSafeMode();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void mayBeBlackScreen(Throwable throwable) {
        try {
            onMayBeBlackScreen(throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every uncaught exception, on any thread, before Cockroach handles it.
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * An exception Cockroach caught on the main loop: the app keeps running.
     */
    protected void onBandageExceptionHappened(Throwable throwable) {
    }

    /**
     * The main loop failed while drawing: the screen may stay black.
     */
    protected void onMayBeBlackScreen(Throwable throwable) {
    }

    /**
     * The main loop has been replaced by Cockroach's guarded loop.
     */
    protected void onEnterSafeMode() {
    }
}
