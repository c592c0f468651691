// Stand-in for play-services-location's GeofencingRequest (see GeofencingClient).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {

    final List<Geofence> geofences;

    private GeofencingRequest(List<Geofence> geofences) {
        this.geofences = geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        public Builder addGeofences(List<Geofence> geofences) {
            this.geofences.addAll(geofences);
            return this;
        }

        public GeofencingRequest build() {
            // An empty list is accepted here; the real build throws IllegalArgumentException.
            return new GeofencingRequest(new ArrayList<>(geofences));
        }
    }
}
