package com.moengage.core.internal.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push SDK's AnalyticsHelper: keeps the user's session state in "pref_moe"
 * (the time the app was last in use), which logout clears.
 */
public class AnalyticsHelper {

    private static AnalyticsHelper instance;

    private final SharedPreferences prefs;

    private AnalyticsHelper(Context context) {
        prefs = context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void onAppClose(Context context) {
        prefs.edit().putLong("last_active_time", System.currentTimeMillis()).apply();
    }

    public void onLogout(Context context) {
        prefs.edit().remove("last_active_time").apply();
    }
}
