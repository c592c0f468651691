package com.moengage.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK's SdkConfig: the settings the SDK's server sends (config sync),
 * on top of the init settings of SdkConfig2. getInstance()/getConfig() give the one process-wide
 * config object (the InitConfig that SdkConfig2.getInstance() holds); updateConfig copies a
 * freshly parsed server config into it.
 */
public class SdkConfig extends SdkConfig2 {

    public boolean isAppEnabled = true;
    public boolean isSdkEnabled = true;
    public boolean isInAppEnabled = true;
    public String encryptionKey = Constants.DEFAULT_ENCRYPTION_KEY;
    /** Background sync interval in milliseconds. */
    public long backgroundSyncInterval = 3 * 60 * 60 * 1000L;
    /** Periodic flush interval in seconds. */
    public long periodicFlushTime = 60;
    /** How long an unchanged user attribute is not re-sent, in milliseconds. */
    public long userAttributeCachingTime = 24 * 60 * 60 * 1000L;
    /** Regular expressions a unique id must not match. */
    public Set<String> uniqueIdValidationConfig = new HashSet<>();

    SdkConfig() {
        super();
    }

    public static SdkConfig getInstance() {
        return (SdkConfig) SdkConfig2.getInstance();
    }

    public static SdkConfig getConfig() {
        return getInstance();
    }

    public static void updateConfig(SdkConfig remote) {
        SdkConfig config = getInstance();
        config.isAppEnabled = remote.isAppEnabled;
        config.isSdkEnabled = remote.isSdkEnabled;
        config.isInAppEnabled = remote.isInAppEnabled;
        config.encryptionKey = remote.encryptionKey;
        config.backgroundSyncInterval = remote.backgroundSyncInterval;
        config.periodicFlushTime = remote.periodicFlushTime;
        config.isPeriodicFlushEnabled = remote.isPeriodicFlushEnabled;
        config.userAttributeCachingTime = remote.userAttributeCachingTime;
        config.uniqueIdValidationConfig = remote.uniqueIdValidationConfig;
    }
}
