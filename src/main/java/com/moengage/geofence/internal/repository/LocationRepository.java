/*
 * Combines the geofence network calls with locally stored state. fetchGeofence builds a request
 * from the stored base request, sends it and records the sync time on success. geofenceHit reports
 * a transition and logs any error instead of throwing it. The other methods pass straight through
 * to GeofenceStorage.
 */
package com.moengage.geofence.internal.repository;

import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.Logger;
import com.moengage.core.Utils;
import com.moengage.geofence.internal.model.FetchGeofenceRequest;
import com.moengage.geofence.internal.model.GeofenceCampaign;
import com.moengage.geofence.internal.model.GeofenceFetchResponse;
import com.moengage.geofence.internal.model.GeofenceHitRequest;

import java.util.List;

import org.json.JSONException;

public class LocationRepository {

    private GeofenceStorage localStore;
    private GeofenceNetworkClient apiClient;

    public LocationRepository(GeofenceStorage localStore,
            GeofenceNetworkClient apiClient) {
        this.localStore = localStore;
        this.apiClient = apiClient;
    }

    public GeofenceFetchResponse fetchGeofence(GeoLocation location, boolean isForeground)
            throws JSONException {

        // createBaseRequest may throw JSONException, and here it reaches the caller, whereas
        // geofenceHit catches it.
        FetchGeofenceRequest request =
                new FetchGeofenceRequest(localStore.createBaseRequest(), location, isForeground);

        GeofenceFetchResponse response = apiClient.fetchGeofence(request);
        Logger.info("LocationRepository fetchGeofence() : Api response: "
                + response);

        // The parser never returns null, so isSuccess can be read directly. A failed fetch leaves
        // the last sync time unchanged.
        if (!response.isSuccess) {
            return response;
        }
        // The time is stamped only after a successful response, and that includes one with an
        // empty campaign list.
        localStore.setLastSyncTime(Utils.getCurrentTimeMillis());
        return response;
    }

    public void geofenceHit(GeoLocation location, String geoIds, String transitionType,
            boolean isForeground) {

        try {
            GeofenceHitRequest request =
                    new GeofenceHitRequest(
                            localStore.createBaseRequest(),
                            isForeground,
                            location,
                            transitionType,
                            geoIds,
                            localStore.getPushId());

            // The parsed hit result is discarded, and only exceptions are logged.
            apiClient.geofenceHit(request);
        } catch (Exception e) {
            Logger.error("LocationRepository geofenceHit() : ", e);
        }
    }

    public GeoLocation getLastLocation() {
        return localStore.getLastLocation();
    }

    public long getLastSyncTime() {
        return localStore.getLastSyncTime();
    }
    public List<String> getRequestIds() {
        return localStore.getRequestIds();
    }

    public void setLastLocation(GeoLocation location) {
        localStore.setLastLocation(location);
    }
    public void saveRequestIds(List<GeofenceCampaign> list) {
        // Null or empty lists are skipped, so the ids saved earlier stay stored when a fetch
        // returns no campaigns.
        if(list != null && !list.isEmpty()){
            localStore.saveRequestIds(list);
        }
    }
}
