/*
 * Logs events with no parameters to Firebase Analytics through one lazily created shared instance.
 */
package com.beltavia.localwire.utils;

import com.beltavia.localwire.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends named app events to the analytics service.
 */
public class EventTracker {

    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * An event sent before the application object exists is dropped, not queued, and the parameter
     * bundle is always null.
     */
    public void trackEvent(String name) {
        MyApplication application = MyApplication.getInstance();
        if (application != null) {
            FirebaseAnalytics.getInstance(application).logEvent(name, null);
        }
    }
}
