package com.lanmetra.thechurchapp.api.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

/**
 * Receives the geofencing events (ACTION_RECEIVE_GEOFENCE) and hands them to {@link GeofenceIntentService}.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final int JOB_ID = 573;

    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GeofenceIntentService.class, JOB_ID, intent);
    }
}
