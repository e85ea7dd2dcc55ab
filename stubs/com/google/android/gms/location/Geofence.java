// Stand-in for Google Play services' Geofence: a circular region with a request id, built by its Builder.
package com.google.android.gms.location;

public class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    private String requestId;
    double latitude;
    double longitude;
    float radius;
    long expirationDuration;
    int transitionTypes;

    public String getRequestId() {
        return requestId;
    }

    public static class Builder {

        private final Geofence geofence = new Geofence();

        public Builder setRequestId(String requestId) {
            geofence.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            geofence.latitude = latitude;
            geofence.longitude = longitude;
            geofence.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            geofence.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            geofence.transitionTypes = transitionTypes;
            return this;
        }

        /**
         * Checks nothing and returns the builder's single instance; Play services' build throws
         * IllegalArgumentException when the request id, region or transition types are unset.
         */
        public Geofence build() {
            return geofence;
        }
    }
}
