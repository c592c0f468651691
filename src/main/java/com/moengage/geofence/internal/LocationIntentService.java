/*
 * Background service whose only work is calling GeofenceManager.syncLocation. The content of the
 * incoming Intent is ignored.
 */
package com.moengage.geofence.internal;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Keep;

import com.moengage.core.Logger;

@Keep public class LocationIntentService extends IntentService {

    private static final String TAG = "Geofence_LocationIntentService";


    public LocationIntentService() {
        // IntentService runs onHandleIntent on a worker thread with this name and handles queued
        // intents one at a time.
        super("locationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
               try {
            Logger.info(TAG+" onHandleIntent() : Inside location intent service.");
            GeofenceManager.getInstance(getApplicationContext()).syncLocation();
        } catch (Exception e) {
            Logger.error(TAG + " onHandleIntent() : ", e);
        }

    }
}
