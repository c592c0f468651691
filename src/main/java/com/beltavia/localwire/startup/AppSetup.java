/*
 * Called with the application at start; init opens both preference stores before it registers the
 * connectivity receiver on the application context.
 */
package com.beltavia.localwire.startup;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;

/**
 * First step of the application start: opens the preference stores that every screen reads and
 * starts listening for connectivity changes.
 */
public class AppSetup {

    public static void init(MyApplication application) {
        // Each preferences class keeps its own field and needs its own init call.
        PrefUtils.init(application);
        BooleanPreferences.init(application);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application, so it lives as long as the process; CONNECTIVITY_ACTION
        // is a sticky broadcast, so the receiver normally runs once right after registering.
        application.registerReceiver(new NetworkChangeReceiver(), filter, Context.RECEIVER_EXPORTED);
    }
}
