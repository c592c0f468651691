package com.moengage.core;

import android.content.Context;

import com.moe.pushlibrary.models.GeoLocation;

/**
 * Stand-in for the push SDK's ConfigurationProvider: the same "pref_moe" device state as
 * CoreSettings, under the names the push and integration-verifier modules use.
 */
public class ConfigurationProvider extends CoreSettings {

    private static ConfigurationProvider instance;

    private ConfigurationProvider(Context context) {
        super(context);
    }

    public static ConfigurationProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigurationProvider.class) {
                if (instance == null) {
                    instance = new ConfigurationProvider(context);
                }
            }
        }
        return instance;
    }

    /** True once the server accepted the current push token (a successful device add). */
    public boolean isTokenSynced() {
        return prefs.getBoolean("is_token_synced", false);
    }

    public void setTokenSynced(boolean synced) {
        prefs.edit().putBoolean("is_token_synced", synced).apply();
    }

    public void setPushToken(String token) {
        prefs.edit().putString("registration_id", token).apply();
    }

    public String getPushToken() {
        return prefs.getString("registration_id", "");
    }

    public GeoLocation getLocation() {
        return getLastLocation();
    }

    public boolean isDeviceRegistered() {
        return prefs.getBoolean("is_device_registered", false);
    }

    public void setDeviceRegistered(boolean registered) {
        prefs.edit().putBoolean("is_device_registered", registered).apply();
    }
}
