/*
 * Routes log messages to registered listeners. Each level method maps to a number (error 1, warn
 * 2, info 3, debug 4, verbose 5), matching the names in LogUtils. Every call passes the fixed tag
 * through dispatch.
 */
package com.moengage.core.logger;

import java.util.HashSet;
import java.util.Set;

public class Logger implements LogWriter {

    private final Set<LogListener> listeners;
    private String tag = "MoEngage_v10500";

    public Logger() {
        listeners = new HashSet<>();
    }

    @Override
    public void debug(String msg, Throwable throwable) {
        dispatch(4, tag, msg, throwable);
    }

    @Override
    public void warn(String msg, Throwable throwable) {
        dispatch(2, tag, msg, throwable);
    }

    @Override
    public void verbose(String msg, Throwable throwable) {
        dispatch(5, tag, msg, throwable);
    }

    @Override
    public void error(String msg, Throwable throwable) {
        dispatch(1, tag, msg, throwable);
    }

    @Override
    public void info(String msg, Throwable throwable) {
        dispatch(3, tag, msg, throwable);
    }

    /**
     * Each listener decides through isLoggable, and a throwable's stack trace is appended to the
     * message. Any exception, including one thrown by a listener, is swallowed, which also skips
     * the listeners after it.
     */
    public void dispatch(int level, String tag, String msg, Throwable throwable) {
        try {
            for (LogListener listener : listeners) {
                if (listener.isLoggable(level, tag)) {
                    String logMessage = msg;
                    if (throwable != null) {
                        logMessage += " : " + LogUtils.stackTraceToString(throwable);
                    }
                    listener.onLog(level, tag, logMessage, throwable);
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
