package com.moengage.core;

import android.util.Log;

import com.moengage.core.logger.LogWriter;

/**
 * Stand-in for the push SDK's static core Logger (the SDK is not served by any registry).
 * Every call goes to logcat when its level is within SdkConfig2.logConfig.level, and to the
 * SDK's own LogWriter (core.logger.Logger), which hands it to its LogListeners.
 */
public final class Logger {

    private static final String TAG = "Core_v10500";
    private static final LogWriter writer = new com.moengage.core.logger.Logger();

    private Logger() {
    }

    private static boolean isLoggable(int level) {
        return level <= SdkConfig2.getInstance().logConfig.level;
    }

    public static void verbose(String msg) {
        if (isLoggable(5)) Log.v(TAG, msg);
        writer.verbose(msg, null);
    }

    public static void debug(String msg) {
        if (isLoggable(4)) Log.d(TAG, msg);
        writer.debug(msg, null);
    }

    public static void info(String msg) {
        if (isLoggable(3)) Log.i(TAG, msg);
        writer.info(msg, null);
    }

    public static void warn(String msg) {
        warn(msg, null);
    }

    public static void warn(String msg, Throwable t) {
        if (isLoggable(2)) Log.w(TAG, msg, t);
        writer.warn(msg, t);
    }

    public static void error(String msg, Throwable t) {
        if (isLoggable(1)) Log.e(TAG, msg, t);
        writer.error(msg, t);
    }
}
