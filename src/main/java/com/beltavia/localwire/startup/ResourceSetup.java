/*
 * init tests one preference key as a marker for all defaults and calls PrefUtils.setDefaults only
 * while that key is absent, so later starts keep the stored values.
 */
package com.beltavia.localwire.startup;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.preferences.PrefUtils;

/**
 * Second step of the application start: on the first start, stores the default distances, units
 * and locations taken from the resources. Runs after AppSetup has opened the preferences.
 */
public class ResourceSetup {

    public static void init(MyApplication application) {
        // setDefaults overwrites, so it runs only while the defaults were never stored.
        if (!PrefUtils.getPrefs().contains(application.getString(R.string.PREF_DISTANCE_APPEND_STRING))) {
            PrefUtils.setDefaults(application);
        }
    }
}
