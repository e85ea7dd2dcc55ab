package com.lanmetra.thechurchapp.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmetra.util.TriggerActionManager;

/**
 * After a reboot the geofences are gone: refreshing the TriggerActionManager registers the pending triggers again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TriggerActionManager.getInstance().refresh();
    }
}
