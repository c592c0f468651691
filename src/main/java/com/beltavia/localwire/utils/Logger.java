/*
 * Thin wrappers over android.util.Log in which several names share one level: log, d, debug and
 * logDebug write debug lines, i and info write info lines, and error and logError write error
 * lines.
 */
package com.beltavia.localwire.utils;

import android.util.Log;

/**
 * The app's log: every call writes one line to the platform log under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so the platform log never
        // receives a null message.
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logException(String tag, String message, Exception e) {
        // The only method that also passes a throwable, so the exception's stack trace is written
        // after the message.
        Log.e(tag, String.valueOf(message), e);
    }
}
