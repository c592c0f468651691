package com.moengage.core.config;

/**
 * Logging settings. level starts at 1, and release builds have logging off unless
 * isEnabledForSignedBuild is set.
 */
public class LogConfig {
    /**
     * log level of the sdk.
     */
    public int level = 1;

    /**
     * Enable logs for release mode apps.
     */
    public boolean isEnabledForSignedBuild = false;

    /**
     * To enable or disable the file logging
     */
    public boolean isFileLoggingEnabled = false;

    @Override
    public String toString() {
        return "{" +
                "level=" + level +
                ", isEnabledForSignedBuild=" + isEnabledForSignedBuild +
                ", isFileLoggingEnabled=" + isFileLoggingEnabled +
                '}';
    }
}
