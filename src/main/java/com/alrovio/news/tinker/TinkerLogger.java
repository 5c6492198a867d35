/*
 * Routes each of Tinker's log levels to the Timber call of the same level, with Tinker's tag set
 * for that single call. The format string and params pass through unchanged for Timber to format.
 */
package com.alrovio.news.tinker;

import com.tencent.tinker.lib.util.TinkerLog;

import timber.log.Timber;

/**
 * Tinker's log output, through Timber.
 */
public class TinkerLogger implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String format, Object... params) {
        Timber.tag(tag).v(format, params);
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Timber.tag(tag).i(format, params);
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Timber.tag(tag).w(format, params);
    }

    @Override
    public void d(String tag, String format, Object... params) {
        Timber.tag(tag).d(format, params);
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Timber.tag(tag).e(format, params);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        // The throwable goes first, so Timber logs its stack trace along with the formatted
        // message.
        Timber.tag(tag).e(tr, format, params);
    }
}
