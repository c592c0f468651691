/*
 * Gives static access to a private SharedPreferences file named after the app package.
 * BooleanPreferences opens the same file, so booleans written through either class are read by the
 * other. init stores the instance once, and every getter, setter and alias goes through getPrefs,
 * which throws until init has run. setDefaults writes starting values for the distance radii, the
 * distance suffix, the profile picture URL and the desired location, while clearUploadState marks
 * the upload finished and drops its ids.
 */
package com.beltavia.localwire.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.beltavia.localwire.R;

public class PrefUtils {

    private static SharedPreferences prefs;

    /**
     * Each value is written unconditionally, so calling this after the user has chosen a radius
     * puts every radius back to "100"; the key names come from string resources.
     */
    public static void setDefaults(Context context) {
        putString(
                context.getResources().getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS),
                "100"
        );

        putString(
                context.getResources().getString(R.string.PREF_BUESS_DISTANCE_RADIOUS),
                "100"
        );

        putString(
                context.getResources().getString(R.string.PREF_EVENTS_DISTANCE_RADIOUS),
                "100"
        );

        putString(
                context.getResources().getString(R.string.PREF_DEALS_DISTANCE_RADIOUS),
                "100"
        );

        putString(
                context.getResources().getString(R.string.PREF_DESIRED_DISTANCE_RADIOUS),
                "100"
        );


        putString(
                context.getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING),
                " km"
        );

        putString(
                context.getResources().getString(R.string.PREF_PROFILE_PIC_URL),
                ""
        );

        putString(
                context.getResources().getString(R.string.PREF_DESIRED_LAT_LNG),
                "0,0"
        );
    }

    /**
     * Later calls keep the first instance, and mode 0 is MODE_PRIVATE.
     */
    public static void init(Context context) {
        if (prefs == null) {
            String key = context.getPackageName();
            if (key != null) {
                prefs = context.getSharedPreferences(key, 0);
            } else {
                throw new NullPointerException("Prefs key may not be null");
            }
        }
    }

    /**
     * Throws rather than returning null, so a missing init fails at the first read or write.
     */
    public static SharedPreferences getPrefs() {
        if (prefs != null) {
            return prefs;
        }
        throw new RuntimeException("Prefs class not correctly instantiated please call Prefs.iniPrefs(context) in the Application class onCreate.");
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // commit writes synchronously and is the only option below API 9; apply updates memory at
        // once and writes to disk in the background.
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }


    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void clearUploadState() {
        putBoolean("is_file_upload_completed", true);
        putBoolean("is_file_upload_intrupted", false);
        // A null value removes the key, so later reads return the caller's default.
        putString("video_id", null);
        putString("upload_request", null);
    }

    /**
     * getPref through saveInt are other names that forward directly to the get and put methods
     * above.
     */
    public static String getPref(String key, String defValue) {
        return getString(key, defValue);
    }

    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveInt(String key, int value) {
        putInt(key, value);
    }

    /**
     * Clears the video upload's state (the upload callers' name for clearUploadState).
     */
    public static void clearPrefs() {
        clearUploadState();
    }
}
