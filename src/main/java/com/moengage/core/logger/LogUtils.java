package com.moengage.core.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;

public class LogUtils {

    /**
     * Both maps must stay in step; level numbers match those used by Logger.dispatch.
     */
    public static HashMap<String, Integer> levelsByName = new HashMap<>();
    public static HashMap<Integer, String> namesByLevel = new HashMap<>();

    static {
        levelsByName.put("no_log", 0);
        levelsByName.put("error", 1);
        levelsByName.put("warn", 2);
        levelsByName.put("info", 3);
        levelsByName.put("debug", 4);
        levelsByName.put("verbose", 5);

        namesByLevel.put(0, "no_log");
        namesByLevel.put(1, "error");
        namesByLevel.put(2, "warn");
        namesByLevel.put(3, "info");
        namesByLevel.put(4, "debug");
        namesByLevel.put(5, "verbose");
    }

    /**
     * Creates a {@linkplain java.lang.String String} version of a
     * {@link java.lang.Throwable Throwable}'s stack trace.
     *
     * @param throwable The throwable to extract the stack trace from.
     * @return String The {@code Throwable}'s stack trace, or an empty {@code
     * String} if the throwable is null or caused by an {@code UnknownHostException}.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Throwable iterator = throwable;
        // Walks the whole cause chain, so a wrapped UnknownHostException also gives an empty
        // trace.
        while (iterator != null) {
            if (iterator instanceof UnknownHostException) {
                return "";
            }
            iterator = iterator.getCause();
        }

        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }
}
