package com.moengage.core.model;

/**
 * Stand-in for the push SDK's OptOutStatus: which identifiers the user has opted out of sending.
 */
public class OptOutStatus {

    public final boolean isPushTokenOptedOut;
    public final boolean isDeviceInfoOptedOut;

    public OptOutStatus(boolean isPushTokenOptedOut, boolean isDeviceInfoOptedOut) {
        this.isPushTokenOptedOut = isPushTokenOptedOut;
        this.isDeviceInfoOptedOut = isDeviceInfoOptedOut;
    }
}
