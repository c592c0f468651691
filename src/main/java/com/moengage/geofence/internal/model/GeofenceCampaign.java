/*
 * Value object with final fields for one geofence campaign, built by ResponseParser.parseCampaign
 * from a fencesInfo entry. toString lays the fields out in a JSON-like form for logging and quotes
 * only the string fields.
 */
package com.moengage.geofence.internal.model;

import com.moe.pushlibrary.models.GeoLocation;

public class GeofenceCampaign {

    /**
     * Holds one of the Geofence.GEOFENCE_TRANSITION_* constants, for enter, exit or dwell.
     */
    public final int            transitionType;
    public final GeoLocation    location;
    public final float             radius;
    /**
     * Set to -1 when the response has no expiry. loiteringDelay is likewise -1 when ldelay is
     * absent, and responsiveness is 0 when absent.
     */
    public final long           expiryDuration;
    public final int            loiteringDelay;
    public final int            responsiveness;
    public final String geoId;
    public final String campaignId;


    /**
     * The geoId and campaignId joined by a colon, for example "g1:c1". GeofenceStorage persists
     * these as a semicolon-separated string.
     */
    public final String requestId;

    public GeofenceCampaign(int transitionType, GeoLocation location, float radius,
            long expiryDuration, int loiteringDelay, int responsiveness, String geoId,
            String campaignId,String requestId) {
        this.transitionType = transitionType;
        this.location = location;
        this.radius = radius;
        this.expiryDuration = expiryDuration;
        this.loiteringDelay = loiteringDelay;
        this.responsiveness = responsiveness;
        this.geoId = geoId;
        this.campaignId = campaignId;
        this.requestId=requestId;

    }

    @Override public String toString() {
        return "{\n"+
                "\"transitionType\": "+transitionType +",\n "+
                "\"location\": "+location +",\n "+
                "\"radius\": "+radius +",\n "+
                "\"expiryDuration\": "+expiryDuration +",\n "+
                "\"loiteringDelay\": "+loiteringDelay +",\n "+
                "\"responsiveness\": "+responsiveness +",\n "+
                "\"geoId\": \""+geoId +"\" ,\n "+
                "\"campaignId\": \""+campaignId +"\" ,\n "+
                "\"requestId\": \""+requestId+"\" ,\n"+
                "}";
    }
}
