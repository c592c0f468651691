package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.moe.pushlibrary.models.GeoLocation;

import java.util.UUID;

/**
 * Stand-in for the push SDK's CoreSettings: the SDK's device state kept in the private
 * preference file "pref_moe" (the file PreferenceStorage reads; the push token is its
 * "registration_id").
 */
public class CoreSettings {

    private static CoreSettings instance;

    protected final Context context;
    protected final SharedPreferences prefs;

    protected CoreSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
    }

    public static CoreSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (CoreSettings.class) {
                if (instance == null) {
                    instance = new CoreSettings(context);
                }
            }
        }
        return instance;
    }

    public void setPushService(String pushService) {
        prefs.edit().putString("push_service", pushService).apply();
    }

    public String getPushService() {
        return prefs.getString("push_service", null);
    }

    public void saveDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    public boolean isPushAmpCappingRequired() {
        return prefs.getBoolean("push_amp_capping", false);
    }

    public boolean isDataTrackingOptedOut() {
        return prefs.getBoolean("data_tracking_opt_out", false);
    }

    public boolean isPushNotificationOptedOut() {
        return prefs.getBoolean("push_notification_opt_out", false);
    }

    public boolean isInAppOptedOut() {
        return prefs.getBoolean("in_app_opt_out", false);
    }

    public void clearPushToken() {
        prefs.edit().remove("registration_id").putBoolean("is_token_synced", false).apply();
    }

    /** The SDK's own id for this installation, made once. */
    public synchronized String getUniqueId() {
        String uniqueId = prefs.getString("APP_UUID", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            prefs.edit().putString("APP_UUID", uniqueId).apply();
        }
        return uniqueId;
    }

    public int getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.error("Core_CoreSettings getPackageInfo() : ", e);
            return null;
        }
    }

    public String getStoredGaid() {
        return prefs.getString("moe_gaid", null);
    }

    public void storeGaid(String gaid) {
        prefs.edit().putString("moe_gaid", gaid).apply();
    }

    public String getGaid() {
        return getStoredGaid();
    }

    public void setGaid(String gaid) {
        storeGaid(gaid);
    }

    public boolean isAddCallEnabled() {
        return prefs.getBoolean("add_call_enabled", false);
    }

    public long getLastAddCallTime() {
        return prefs.getLong("last_add_call_time", 0L);
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync_time", 0L);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("last_sync_time", time).apply();
    }

    public String getPushId() {
        return prefs.getString("registration_id", null);
    }

    public String getRequestIds() {
        return prefs.getString("geo_request_ids", null);
    }

    public void saveRequestIds(String requestIds) {
        prefs.edit().putString("geo_request_ids", requestIds).apply();
    }

    public GeoLocation getLastLocation() {
        if (!prefs.contains("last_location_lat")) {
            return null;
        }
        return new GeoLocation(Double.parseDouble(prefs.getString("last_location_lat", "0")),
                Double.parseDouble(prefs.getString("last_location_lng", "0")));
    }

    public void setLastLocation(GeoLocation location) {
        if (location == null) {
            return;
        }
        prefs.edit().putString("last_location_lat", String.valueOf(location.latitude))
                .putString("last_location_lng", String.valueOf(location.longitude)).apply();
    }
}
