/*
 * Broadcast receiver that, whatever broadcast arrives, starts LocationIntentService, so the
 * campaign sync runs in that service and not in onReceive.
 */
package com.moengage.geofence.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.moengage.core.Logger;

@Keep public class CampaignSyncAlarm extends BroadcastReceiver {

    private static final String TAG = "Geofence_CampaignSyncAlarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.info(TAG+" onReceive() : Will try to sync campaigns");
            // Starting a service while the app is in the background can throw on newer Android
            // versions, and the catch only logs it so the receiver does not crash.
            context.startService(new Intent(context,LocationIntentService.class));
        } catch (Exception e) {
            Logger.error(TAG + " onReceive() : ", e);
        }
    }
}
