/*
 * Stores and reads booleans in one SharedPreferences file named after the app package, opened once
 * by init and then shared by every call. init must run before getPrefs, putBoolean or getBoolean,
 * which otherwise throw a RuntimeException; putBoolean saves through apply, so it returns before
 * the disk write finishes.
 */
package com.beltavia.localwire.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPreferences {
    private static SharedPreferences prefs;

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

    public static SharedPreferences getPrefs() {
        if (prefs != null) {
            return prefs;
        }
        throw new RuntimeException("Prefs class not correctly instantiated please call Prefs.iniPrefs(context) in the Application class onCreate.");
    }


    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }



    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }
}
