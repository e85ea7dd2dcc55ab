// Stand-in for Google Play services' LocationServices: hands out one in-memory GeofencingClient.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private static final GeofencingClient geofencingClient = new GeofencingClient();

    /**
     * Context ignored; every call gets the same client.
     */
    public static GeofencingClient getGeofencingClient(Context context) {
        return geofencingClient;
    }
}
