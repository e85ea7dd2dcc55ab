package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;

/**
 * A point on the map in degrees.
 */
public class LocationCoordinate {
    @Expose
    public double lat;
    @Expose
    public double lng;
}
