/*
 * Geofence trigger settings: the area's coordinates and radius, plus flags for which transitions
 * notify. Gson reads and writes only the @Expose fields.
 */
package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GeofenceTriggerData extends TriggerData {
    @Expose
    public List<LocationCoordinate> coordinates;
    @Expose
    public double radius = 0.0;
    @Expose
    public boolean notifyOnEntry = false;
    @Expose
    public boolean notifyOnExit = false;
    @Expose
    public boolean notifyOnDwellInside = false;
    @Expose
    public boolean notifyOnDwellOutside = false;
}
