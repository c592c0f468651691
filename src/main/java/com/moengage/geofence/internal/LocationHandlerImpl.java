/*
 * Implements the core GeofenceHandler by logging each call and then forwarding it to the
 * GeofenceManager instance for the given context.
 */
package com.moengage.geofence.internal;

import android.content.Context;

import androidx.annotation.Keep;

import com.moengage.core.Logger;
import com.moengage.core.geofence.GeofenceHandler;

@Keep public class LocationHandlerImpl implements GeofenceHandler {

    private static final String TAG = "Geofence_LocationHandlerImpl";
    @Override
    public void scheduleBackgroundSync(Context context) {
        Logger.info(TAG+" scheduleBackgroundSync() : Will schedule background sync.");
        GeofenceManager.getInstance(context).scheduleBackgroundSync();
    }

    @Override
    public void updateFenceAndLocation(Context context) {
        Logger.info(TAG+" updateFenceAndLocation() : Will update fence and location.");
        // The null argument is passed straight through, and GeofenceManager decides how to treat
        // it.
        GeofenceManager.getInstance(context).updateFenceAndLocation(null);
    }

    public void removeGeoFences(Context context) {
        Logger.info(TAG+" removeGeoFences() : Will remove fences.");
        GeofenceManager.getInstance(context).removeGeofences();
    }
}
