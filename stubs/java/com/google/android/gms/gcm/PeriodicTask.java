// Stand-in for play-services-gcm's PeriodicTask (com.google.android.gms.gcm, not served by any
// registry): a task GcmNetworkManager repeats. Builder: d = period (s), c = flex (s),
// e = persisted, g = requires charging, j = update current.
package com.google.android.gms.gcm;

public class PeriodicTask {

    final Class<? extends GcmTaskService> service;
    final String tag;
    final long periodSeconds;
    final long flexSeconds;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean updateCurrent;

    private PeriodicTask(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        periodSeconds = builder.periodSeconds;
        flexSeconds = builder.flexSeconds;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        updateCurrent = builder.updateCurrent;
    }

    public static class Builder {

        private Class<? extends GcmTaskService> service;
        private String tag;
        private long periodSeconds = -1;
        private long flexSeconds = -1;
        private int requiredNetwork = GcmNetworkManager.NETWORK_STATE_CONNECTED;
        private boolean requiresCharging;
        private boolean updateCurrent;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder d(long periodSeconds) {
            this.periodSeconds = periodSeconds;
            return this;
        }

        public Builder c(long flexSeconds) {
            this.flexSeconds = flexSeconds;
            return this;
        }

        /** Persisted: WorkManager keeps every task across restarts anyway. */
        public Builder e(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder g(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder j(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public PeriodicTask build() {
            if (service == null || tag == null || periodSeconds <= 0) {
                throw new IllegalArgumentException("A periodic task needs a service, a tag and a period");
            }
            if (flexSeconds < 0) {
                flexSeconds = periodSeconds;
            }
            return new PeriodicTask(this);
        }
    }
}
