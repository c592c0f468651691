/*
 * Request for reporting a geofence transition: the base SdkRequest plus the current location, the
 * transition type and geofence ids as strings, the foreground flag and the stored push id, all
 * written into the payload by GeofenceApiManager.geofenceHit.
 */
package com.moengage.geofence.internal.model;

import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.model.SdkRequest;

public class GeofenceHitRequest extends SdkRequest {

    public final GeoLocation location;
    public final String transitionType;
    public final boolean isForeground;
    public final String geoIds;
    public final String pushId;

    public GeofenceHitRequest(SdkRequest sdkRequest, boolean isForeground, GeoLocation location,
            String transitionType, String geoIds, String pushId) {
        super(sdkRequest);
        this.isForeground = isForeground;
        this.location = location;
        this.transitionType = transitionType;
        this.geoIds = geoIds;
        this.pushId = pushId;
    }
}
