// Stand-in for play-services-location's GeofencingClient: each fence becomes a LocationManager
// proximity alert that fires the given PendingIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {

    private static final Map<String, PendingIntent> alerts = new HashMap<>();

    private final LocationManager manager;

    GeofencingClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence fence : request.geofences) {
            // The intent fires with LocationManager's KEY_PROXIMITY_ENTERING extra, not with the
            // geofencing event data the real client attaches.
            manager.addProximityAlert(fence.latitude, fence.longitude, fence.radius, fence.expiration, intent);
            alerts.put(fence.requestId, intent);
        }
        return Tasks.forResult(null);
    }

    /** A proximity alert is removed by its intent, so fences sharing one intent go together. */
    public Task<Void> removeGeofences(List<String> requestIds) {
        for (String requestId : requestIds) {
            PendingIntent intent = alerts.remove(requestId);
            if (intent != null) {
                manager.removeProximityAlert(intent);
            }
        }
        return Tasks.forResult(null);
    }
}
