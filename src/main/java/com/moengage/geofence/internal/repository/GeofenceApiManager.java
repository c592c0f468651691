/*
 * Builds and runs the two POST calls of the geofence feature, fence fetch and fence hit. Each call
 * wraps the request's payload fields inside a query_params object. Any exception is logged and
 * turned into a null response, which ResponseParser maps to a failed result.
 */
package com.moengage.geofence.internal.repository;

import android.net.Uri;

import com.moengage.core.Logger;
import com.moengage.core.RequestUtils;
import com.moengage.core.json.JsonPayload;
import com.moengage.core.rest.NetworkResponse;
import com.moengage.core.rest.RestRequest;
import com.moengage.core.rest.NetworkResponseParser;
import com.moengage.geofence.internal.model.FetchGeofenceRequest;
import com.moengage.geofence.internal.model.GeofenceHitRequest;

import org.json.JSONObject;

public class GeofenceApiManager {

    NetworkResponse fetchGeofence(FetchGeofenceRequest request) {

        try {

            // The path is appended as already encoded to the SDK base URI, so the call goes to the
            // base plus v1/geoFences.
            Uri baseUrl = RequestUtils.getBaseUriBuilder()
                    .appendEncodedPath("v1/geoFences")
                    .build();

            RestRequest restRequest = RequestUtils.createRestRequest(baseUrl,
                    RestRequest.RequestMethod.POST, request.appId);

            JsonPayload payload = request.payload;
            // Coordinates are sent as strings through String.valueOf. For example, latitude 12.5
            // becomes "12.5".
            payload.put("lat", String.valueOf(request.location.latitude));
            payload.put("lng", String.valueOf(request.location.longitude));
            payload.putBoolean("isForeground", request.isForeground);

            // The body has the shape {"query_params": {...payload fields...}}.
            JSONObject body = new JSONObject();
            body.put("query_params", payload.build());
            restRequest.setBody(body);

            return new NetworkResponseParser(restRequest.execute()).parse();

        } catch (Exception e) {
            Logger.error("Geofence_ApiManager fetchGeofence() : ", e);
        }
        // Reached only after an exception, and the null tells ResponseParser that the call failed.
        return null;
    }

    NetworkResponse geofenceHit(GeofenceHitRequest request) {

        try {
            Uri baseUrl = RequestUtils.getBaseUriBuilder()
                    .appendEncodedPath("v1/geoFenceHit")
                    .build();

            RestRequest restRequest = RequestUtils.createRestRequest(baseUrl,
                    RestRequest.RequestMethod.POST,
                    request.appId);

            JsonPayload payload = request.payload;
            // The hit call uses the keys curr_lat and curr_long, while the fetch call uses lat and
            // lng.
            payload.put("curr_lat", String.valueOf(request.location.latitude));
            payload.put("curr_long", String.valueOf(request.location.longitude));
            payload.put("geoIds", request.geoIds);
            payload.putBoolean("isForeground", request.isForeground);
            payload.put("transitionType", request.transitionType);
            // The push id comes from GeofenceStorage.getPushId by way of LocationRepository.
            payload.put("push_id", request.pushId);

            JSONObject body = new JSONObject();
            body.put("query_params", payload.build());
            restRequest.setBody(body);

            return new NetworkResponseParser(restRequest.execute()).parse();

        } catch (Exception e) {
            Logger.error("Geofence_ApiManager geofenceHit() : ", e);
        }
        return null;
    }

}
