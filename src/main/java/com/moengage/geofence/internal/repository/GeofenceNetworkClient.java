/*
 * Pairs GeofenceApiManager with a ResponseParser so that callers get typed results. Each method
 * runs one HTTP call and hands the raw NetworkResponse, which is null when the call threw, to the
 * matching parse method.
 */
package com.moengage.geofence.internal.repository;

import com.moengage.core.rest.NetworkResponse;
import com.moengage.geofence.internal.model.FetchGeofenceRequest;
import com.moengage.geofence.internal.model.GeofenceFetchResponse;
import com.moengage.geofence.internal.model.GeofenceHitRequest;
import com.moengage.geofence.internal.model.GeofenceHitResponse;

public class GeofenceNetworkClient {

    private GeofenceApiManager apiManager;
    private ResponseParser responseParser;

    public GeofenceNetworkClient(GeofenceApiManager apiManager) {
        this.apiManager = apiManager;
        responseParser = new ResponseParser();
    }

    GeofenceFetchResponse fetchGeofence(FetchGeofenceRequest request) {
        NetworkResponse response = apiManager.fetchGeofence(request);
        // The parser checks for a null response itself, so no check is needed here.
        return responseParser.parseFetchResponse(response);
    }

    GeofenceHitResponse geofenceHit(GeofenceHitRequest request) {
        NetworkResponse response = apiManager.geofenceHit(request);
        return responseParser.parseHitResponse(response);
    }
}
