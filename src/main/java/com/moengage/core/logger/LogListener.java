package com.moengage.core.logger;

/**
 * Log Listener to listen to the logs out from MOE
 */
public interface LogListener {

    /**
     * Checked before every dispatch; returning false skips formatting the stack trace for that
     * listener.
     */
    boolean isLoggable(int level, String tag);

    void onLog(int level, String tag, String message, Throwable t);
}
