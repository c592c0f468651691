/*
 * Level-named logging calls, each taking a message and an optional throwable.
 */
package com.moengage.core.logger;

public interface LogWriter {

    void debug(String msg, Throwable throwable);

    void warn(String msg, Throwable throwable);

    void verbose(String msg, Throwable throwable);

    void error(String msg, Throwable throwable);

    void info(String msg, Throwable throwable);
}
