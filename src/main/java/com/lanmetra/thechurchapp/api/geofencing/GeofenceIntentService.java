/*
 * Reports geofence transitions and runs the actions tied to them. The intent is turned into a
 * GeofencingEvent. An error event is logged and reported to analytics as "geofence_error", and
 * nothing else happens. Otherwise each triggering geofence is logged to analytics, together with
 * the pending action id for its request id, and then handed to TriggerActionManager by that same
 * request id.
 */
package com.lanmetra.thechurchapp.api.geofencing;

import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.lanmetra.util.Analytics;
import com.lanmetra.util.TriggerActionManager;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class GeofenceIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        final String TAG = "GeofenceService";

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        Log.d(TAG, String.format("%s started", TAG));

        // An error event carries no usable geofences, so the method returns once the error has
        // been reported.
        if (geofencingEvent.hasError()) {
            final String errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);

            // Double-brace initialisation builds an anonymous HashMap subclass whose initializer
            // fills the event parameters.
            Analytics.INSTANCE.logEvent("geofence_error", new HashMap<String, Object>() {{
                put("error_description", errorMessage);
            }});

            return;
        }

        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        for (Geofence geofence : triggeringGeofences) {
            Analytics.INSTANCE.logEvent("geofence_triggered", new HashMap<String, Object>() {{
                put("trigger_id", geofence.getRequestId());
                // The pending action id is read before executeTrigger runs for the same request
                // id.
                put("notification_id", TriggerActionManager.getInstance().getPendingActionIdForPendingTrigger(geofence.getRequestId()));
            }});

            Log.d(TAG, String.format("%s executing trigger", TAG));

            TriggerActionManager.getInstance().executeTrigger(geofence.getRequestId());
        }
    }
}
