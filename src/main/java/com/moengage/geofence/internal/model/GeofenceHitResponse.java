/*
 * Result of a hit report, created by ResponseParser.parseHitResponse. It holds no state.
 */
package com.moengage.geofence.internal.model;

public class GeofenceHitResponse {

    public GeofenceHitResponse(boolean isSuccess) {
        //Do Nothing
    }
}
