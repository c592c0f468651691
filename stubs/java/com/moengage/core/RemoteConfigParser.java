package com.moengage.core;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's RemoteConfigParser: reads the config API's answer into an SdkConfig;
 * a key the answer leaves out keeps the current value.
 * Keys: app_enabled, sdk_enabled, in_app_enabled, encryption_key, background_sync_interval (ms),
 * periodic_flush_enabled, periodic_flush_time (s), user_attribute_caching_time (ms),
 * blocked_unique_id_regex (array).
 */
public final class RemoteConfigParser {

    private RemoteConfigParser() {
    }

    public static SdkConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SdkConfig current = SdkConfig.getInstance();
        SdkConfig config = new SdkConfig();
        config.isAppEnabled = json.optBoolean("app_enabled", current.isAppEnabled);
        config.isSdkEnabled = json.optBoolean("sdk_enabled", current.isSdkEnabled);
        config.isInAppEnabled = json.optBoolean("in_app_enabled", current.isInAppEnabled);
        config.encryptionKey = json.optString("encryption_key", current.encryptionKey);
        config.backgroundSyncInterval = json.optLong("background_sync_interval", current.backgroundSyncInterval);
        config.isPeriodicFlushEnabled = json.optBoolean("periodic_flush_enabled", current.isPeriodicFlushEnabled);
        config.periodicFlushTime = json.optLong("periodic_flush_time", current.periodicFlushTime);
        config.userAttributeCachingTime = json.optLong("user_attribute_caching_time", current.userAttributeCachingTime);
        JSONArray blocked = json.optJSONArray("blocked_unique_id_regex");
        if (blocked != null) {
            Set<String> regexes = new HashSet<>();
            for (int i = 0; i < blocked.length(); i++) {
                regexes.add(blocked.optString(i));
            }
            config.uniqueIdValidationConfig = regexes;
        } else {
            config.uniqueIdValidationConfig = current.uniqueIdValidationConfig;
        }
        return config;
    }
}
