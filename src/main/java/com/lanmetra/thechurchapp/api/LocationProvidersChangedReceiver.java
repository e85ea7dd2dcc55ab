package com.lanmetra.thechurchapp.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmetra.util.TriggerActionManager;

/**
 * The location providers changed (e.g. location was switched on): the TriggerActionManager registers its pending triggers again.
 */
public class LocationProvidersChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TriggerActionManager.getInstance().refresh();
    }
}
