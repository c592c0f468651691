/*
 * Static helpers with no shared state: several names return the same clock reading in milliseconds
 * and one in seconds; device lookups give the Android id, the advertising id (null when tracking
 * is limited or the Play Services call throws) and the network type; jsonToAttribute turns a
 * one-key JSON object into an Attribute whose type tag getDataType picks from the value's Java
 * class, falling back to "string".
 */
package com.moengage.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.moengage.core.model.Attribute;
import com.moengage.core.model.device.AdvertisingIdInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's core Utils: time, string, device and attribute helpers.
 */
public final class Utils {

    private Utils() {
    }

    public static String getAppId() {
        return InitConfig.getInstance().appId;
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isStringEmpty(String value) {
        return isEmptyString(value);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }

    public static long minutesToMillis(int minutes) {
        return minutes * 60L * 1000L;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the advertising id from Play Services (blocking; not on the main thread); null when it
     * cannot be read or the user limited ad tracking.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null || info.isLimitAdTrackingEnabled()) {
                return null;
            }
            return new AdvertisingIdInfo(info.getId());
        } catch (Throwable t) {
            Logger.verbose("Core_Utils getAdvertisingIdInfo() : advertising id not available: " + t);
            return null;
        }
    }

    public static AdvertisingIdInfo getAdvertisementInfo(Context context) {
        return getAdvertisingIdInfo(context);
    }

    /** "wifi", "2g", "3g" or "4g"; null without a connection, permission or known type. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return null;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return null;
                default:
                    return "3g";
            }
        } catch (Exception e) {
            Logger.error("Core_Utils getNetworkType() : ", e);
            return null;
        }
    }

    /** The first key of a one-attribute object {name: value}; null when it has none. */
    public static Attribute jsonToAttribute(JSONObject json) {
        if (json == null) {
            return null;
        }
        Iterator<String> keys = json.keys();
        if (!keys.hasNext()) {
            return null;
        }
        String name = keys.next();
        Object value = json.opt(name);
        if (value == null) {
            return null;
        }
        return new Attribute(name, value, currentTimeMillis(), getDataType(value));
    }

    public static String getDataType(Object value) {
        if (value instanceof Integer) return "integer";
        if (value instanceof Long) return "long";
        if (value instanceof Double || value instanceof Float) return "double";
        if (value instanceof Boolean) return "boolean";
        return "string";
    }

    /** The user's unique id as last tracked (USER_ATTRIBUTE_UNIQUE_ID); null before one was set. */
    public static String getSavedUniqueId(Context context) {
        return AttributeCache.getInstance(context).getSavedUniqueId();
    }
}
