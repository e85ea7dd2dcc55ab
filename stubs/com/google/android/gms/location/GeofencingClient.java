// Stand-in for Google Play services' GeofencingClient: no geofencing service; it keeps the geofences it was
// given (by request id) and their PendingIntent in memory, and its tasks succeed at once.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {

    private final Map<String, Geofence> geofences = new HashMap<>();
    private PendingIntent pendingIntent;

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            geofences.put(geofence.getRequestId(), geofence);
        }
        // Only the last PendingIntent is kept, also for geofences added with another.
        this.pendingIntent = pendingIntent;
        return new Task<>(null, null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        for (String id : requestIds) {
            geofences.remove(id);
        }
        return new Task<>(null, null);
    }

    /** The geofences added and not removed, by request id. */
    public Map<String, Geofence> getGeofences() {
        return geofences;
    }

    /** The PendingIntent that the last addGeofences was given. */
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
