/*
 * Computes connectivity as 0, 1 or 2 from ConnectivityManager and rebroadcasts it within the app;
 * the two static fields hold the previous and current states across calls, so every instance,
 * including the one MyTaskService makes, shares them.
 */
package com.beltavia.localwire.networkchangereceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltavia.localwire.R;

/**
 * Watches connectivity and tells the screens through the app's "network change" broadcast, with
 * the new state in the "NetworkState" extra: 0 offline, 1 wifi, 2 mobile data.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * -1 until the first onReceive, so the first change reports lastNetworkState -1.
     */
    private static int currentNetworkState = -1;

    /**
     * The state before the latest change. Screens reload when the broadcast state differs from it.
     */
    public static int lastNetworkState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int newState = getNetworkState(context);
        // Shift before storing: wifi then offline leaves lastNetworkState 1 and
        // currentNetworkState 0.
        lastNetworkState = currentNetworkState;
        currentNetworkState = newState;
        Intent change = new Intent(context.getString(R.string.reciver_networkchange));
        // setPackage keeps the broadcast within this app's own receivers.
        change.setPackage(context.getPackageName());
        change.putExtra("NetworkState", newState);
        context.sendBroadcast(change);
    }

    static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network that is not wifi, such as ethernet, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isConnected(Context context) {
        return getNetworkState(context) != 0;
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }
}
