// Stand-in for play-services-location's Geofence: a circular fence that GeofencingClient hands on
// to LocationManager as a proximity alert.
package com.google.android.gms.location;

public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expiration;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        expiration = builder.expiration;
    }

    /** Transition types, loitering delay and responsiveness have no proximity-alert counterpart. */
    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expiration = -1L;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            expiration = durationMillis;
            return this;
        }

        public Builder setLoiteringDelay(int delayMillis) {
            return this;
        }

        public Builder setNotificationResponsiveness(int responsivenessMillis) {
            return this;
        }

        public Geofence build() {
            // No checks here; the real build throws IllegalArgumentException when the request id,
            // region, transition types or expiration are unset.
            return new Geofence(this);
        }
    }
}
