package com.lanmetra.thechurchapp.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class SapCampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // bail out if the application hasn't been initialized
        if (TheChurchApp.getInstance() == null) {
            // This early return also skips the Analytics forwarding below.
            return;
        }

        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {

            // The "?" prefix makes the sanitizer parse the referrer as a query string, e.g.
            // "?utm_source=a&utm_content=b".
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(String.format("?%s", referrer));

            // if no SAP campaign is active yet and the utm_source matches, mark the campaign
            // active and queue the SAP handlers encoded in utm_content
            if (!SapCampaignSession.isActive() && "lanmetra".equalsIgnoreCase(sanitizer.getValue("utm_source"))) {
                SapCampaignSession.setActive(true);
                NavigationHandler.queueSapHandlers(NavigationHandler.getSapHandlersFromBase64String(sanitizer.getValue("utm_content")));
            }
        }

        // pass to Google Analytics
        new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);
    }
}
