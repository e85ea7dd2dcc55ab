// Stand-in for Google Play services' GeofenceStatusCodes: names the status codes of geofencing errors.
package com.google.android.gms.location;

public class GeofenceStatusCodes {

    public static final int GEOFENCE_NOT_AVAILABLE = 1000;

    /**
     * Names only this one code; Play services names the other geofence codes too.
     */
    public static String getStatusCodeString(int statusCode) {
        return statusCode == GEOFENCE_NOT_AVAILABLE ? "GEOFENCE_NOT_AVAILABLE" : "geofence status code " + statusCode;
    }
}
