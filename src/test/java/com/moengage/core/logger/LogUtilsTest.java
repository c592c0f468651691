/*
 * Sets the SDK's log level by name and checks which messages reach the log under the core tag: at
 * "warn" only the warning and the error pass, and "no_log" silences even errors.
 * stackTraceToString must give an empty string for an error caused by an unknown host, and the
 * full trace otherwise.
 */
package com.moengage.core.logger;

import android.util.Log;

import com.beltavia.localwire.TestSession;
import com.moengage.core.SdkConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK logs what its configured level (by name) lets through; an offline host's error logs no trace. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    private static String logged() {
        // Each entry becomes its int log type and message, so the expected string below is built
        // from Log.WARN and Log.ERROR.
        return ShadowLog.getLogsForTag("Core_v10500").stream().map(l -> l.type + ":" + l.msg).collect(Collectors.joining(","));
    }

    @Test
    public void levelNamesGateTheLog() {
        TestSession.sdk("LOCALWIRE01");
        // Clears what the SDK's own setup logged, so only the lines below are compared.
        ShadowLog.clear();
        SdkConfig2.getInstance().logConfig.level = LogUtils.levelsByName.get("warn");
        com.moengage.core.Logger.info("Core_Test info");
        com.moengage.core.Logger.warn("Core_Test warn");
        com.moengage.core.Logger.error("Core_Test error", null);
        // Levels are read at each call, so switching to "no_log" drops the next error.
        SdkConfig2.getInstance().logConfig.level = LogUtils.levelsByName.get("no_log");
        com.moengage.core.Logger.error("Core_Test silenced", null);
        assertEquals(Log.WARN + ":Core_Test warn," + Log.ERROR + ":Core_Test error", logged());

        // An UnknownHostException cause yields an empty string, even when wrapped in an
        // IOException.
        assertEquals("", LogUtils.stackTraceToString(new IOException(new UnknownHostException("apiv2.moengage.com"))));
        assertTrue(LogUtils.stackTraceToString(new IOException("read timed out")).contains("read timed out"));
    }
}
