// Stand-in for Google Play services' GeofencingEvent: read from the intent's extras
//   GeofencingEvent.EXTRA_TRANSITION  ("gms.location.transition", int, a Geofence.GEOFENCE_TRANSITION_*),
//   GeofencingEvent.EXTRA_ERROR_CODE  ("gms.location.error_code", int, a GeofenceStatusCodes code; absent or -1: no error),
//   GeofencingEvent.EXTRA_REQUEST_IDS ("gms.location.request_ids", String array list: the triggering geofences' request ids).
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    public static final String EXTRA_TRANSITION = "gms.location.transition";
    public static final String EXTRA_ERROR_CODE = "gms.location.error_code";
    public static final String EXTRA_REQUEST_IDS = "gms.location.request_ids";

    private int transition;
    private int errorCode;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();

    public static GeofencingEvent fromIntent(Intent intent) {
        GeofencingEvent event = new GeofencingEvent();
        // A null intent throws here; Play services gives null.
        event.transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        event.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                // Only the request id is filled in.
                event.triggeringGeofences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
        return event;
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
