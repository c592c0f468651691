/*
 * Holds the SDK's process-wide settings as public mutable fields, with a lazily created shared
 * instance returned by getInstance. The constructor fills the nested card, push, log and tracking
 * opt-out objects, so they are non-null right after construction, while the two opt-out lists
 * start as null. toString dumps every field in a brace-delimited, JSON-like layout for logging.
 */
package com.moengage.core;

import java.util.List;

public class SdkConfig2 {
    private static SdkConfig2 instance;
    public DataCenter dataRegion = DataCenter.DATA_CENTER_1;
    public String appId;
    public long flushInterval = -1;
    public boolean isPeriodicFlushEnabled = true;
    public boolean isLocationServiceEnabled = false, isBackgroundSyncEnabled = true;
    public boolean isRealTimeTriggerBackgroundSyncEnabled = true;
    public boolean isSegmentIntegration = false;
    public boolean isLifecycleInAppOptedOut = false;
    public boolean isBackgroundLocationFetchEnabled = false;
    public boolean isGeofenceBackgroundSyncEnabled = true;
    public List<String> inAppOptOutList, activityTrackingOptOutList;
    public boolean isLocationTrackingOptedOut = false, isGeofenceTrackingOptedOut = false;
    public boolean isNavBarOptedOut;
    /**
     * This constructor is package-private and delegates with a null app id, so appId stays null
     * until it is set.
     */
    SdkConfig2() {
        this(null);
    }

    public SdkConfig2(String appId) {
        this.appId = appId;

        // Field initializers such as isEncryptionEnabled = false run before this body even though
        // they appear later in the class; the nested config fields have no initializers, so these
        // assignments are not overwritten.
        cardConfig = new com.moengage.core.config.CardConfig(-1, -1, CardDefaults.CARDS_DATE_FORMAT);

        pushConfig = new com.moengage.core.config.PushConfig();

        logConfig = new com.moengage.core.config.LogConfig();

        // Built with all four arguments false; RequestUtils reads isGaidTrackingOptedOut from this
        // object to decide whether to send the advertising id.
        trackingOptOut = new com.moengage.core.config.TrackingOptOut(false, false, false, false);
    }

    public static SdkConfig2 getInstance() {
        // The outer null check skips locking once the instance exists; the inner check under the
        // class lock stops two first callers from both creating one.
        if (instance == null) {
            synchronized (SdkConfig2.class) {
                if (instance == null) {
                    // The shared instance is an InitConfig, which the assignment requires to be a
                    // subtype of SdkConfig2.
                    instance = new InitConfig();
                }
            }
        }
        return instance;
    }

    public com.moengage.core.config.CardConfig cardConfig;
    public com.moengage.core.config.PushConfig pushConfig;
    public boolean isEncryptionEnabled = false;
    public com.moengage.core.config.LogConfig logConfig;
    public com.moengage.core.config.TrackingOptOut trackingOptOut;

    @Override
    public String toString() {
        // Only appId is quoted; every other value, including the lists and nested configs, prints
        // through its own toString, and null lists print as null.
        return "{\n" +
                "\"appId\": \"" + appId + '\"' +
                " ,\n \"inAppOptOutList\": " + inAppOptOutList +
                ",\n \"activityTrackingOptOutList\": " + activityTrackingOptOutList +
                ",\n \"isNavBarOptedOut\": " + isNavBarOptedOut +
                ",\n \"isLocationTrackingOptedOut\": " + isLocationTrackingOptedOut +
                ",\n \"isGeofenceTrackingOptedOut\": " + isGeofenceTrackingOptedOut +
                ",\n \"dataRegion\": " + dataRegion +
                ",\n \"flushInterval\": " + flushInterval +
                ",\n \"isPeriodicFlushEnabled\": " + isPeriodicFlushEnabled +
                ",\n \"isLocationServiceEnabled\": " + isLocationServiceEnabled +
                ",\n \"isBackgroundSyncEnabled\": " + isBackgroundSyncEnabled +
                ",\n \"isRealTimeTriggerBackgroundSyncEnabled\": " + isRealTimeTriggerBackgroundSyncEnabled +
                ",\n \"isSegmentIntegration\": " + isSegmentIntegration +
                ",\n \"isLifecycleInAppOptedOut\": " + isLifecycleInAppOptedOut +
                ",\n \"isBackgroundLocationFetchEnabled\": " + isBackgroundLocationFetchEnabled +
                ",\n \"isGeofenceBackgroundSyncEnabled\": " + isGeofenceBackgroundSyncEnabled +
                ",\n \"cardConfig\": " + cardConfig +
                ",\n \"pushConfig\": " + pushConfig +
                ",\n \"isEncryptionEnabled\": " + isEncryptionEnabled +
                ",\n \"logConfig\": " + logConfig +
                ",\n \"trackingOptOut\": " + trackingOptOut +
                "\n}";
    }


}
