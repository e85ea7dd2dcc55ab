// Stand-in for Google Play services' GeofencingRequest: the geofences to add and the initial trigger.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {

    public static final int INITIAL_TRIGGER_ENTER = 1;
    public static final int INITIAL_TRIGGER_EXIT = 2;

    private final List<Geofence> geofences = new ArrayList<>();
    private int initialTrigger;

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public static class Builder {

        private final GeofencingRequest request = new GeofencingRequest();

        public Builder setInitialTrigger(int initialTrigger) {
            request.initialTrigger = initialTrigger;
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            request.geofences.add(geofence);
            return this;
        }

        /**
         * An empty request builds here; Play services' builder throws IllegalArgumentException
         * when no geofence was added.
         */
        public GeofencingRequest build() {
            return request;
        }
    }
}
