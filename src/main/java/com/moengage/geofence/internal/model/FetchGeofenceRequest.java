/*
 * Request for fetching geofences, built from the base SdkRequest plus the device location and
 * foreground flag, which GeofenceApiManager.fetchGeofence writes into the payload.
 */
package com.moengage.geofence.internal.model;

import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.model.SdkRequest;

public class FetchGeofenceRequest extends SdkRequest {

    public final GeoLocation location;
    public final boolean isForeground;

    public FetchGeofenceRequest(SdkRequest baseRequest, GeoLocation location,
            boolean isForeground) {
        super(baseRequest);
        this.location = location;
        this.isForeground = isForeground;
    }
}
