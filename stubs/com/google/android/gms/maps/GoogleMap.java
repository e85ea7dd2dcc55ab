// Stand-in for Google Play services' GoogleMap: keeps the camera, markers, padding, settings and listeners
// in memory; its MapView passes taps on to it.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera;
    private int mapType;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;

    GoogleMap(MapView view, GoogleMapOptions options) {
        this.view = view;
        this.camera = options.camera;
        this.mapType = options.mapType;
    }

    MapView getView() {
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Only stores the flag; Play services throws SecurityException when no location permission is
     * granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public Projection getProjection() {
        return new Projection(camera, (paddingLeft + view.getWidth() - paddingRight) / 2.0,
                (paddingTop + view.getHeight() - paddingBottom) / 2.0);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    void setCameraPosition(CameraPosition camera) {
        this.camera = camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(this);
    }

    /**
     * Jumps at once, where Play services animates the camera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** A tap at a view pixel: clicks the topmost marker whose icon (anchored at its bottom middle) covers it, else the map. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            int width = marker.getIcon() != null ? marker.getIcon().bitmap.getWidth() : 0;
            int height = marker.getIcon() != null ? marker.getIcon().bitmap.getHeight() : 0;
            if (Math.abs(x - point.x) <= width / 2 && y <= point.y && y >= point.y - height) {
                // The listener's result is ignored; in Play services a false result lets the
                // default run, moving the camera to the marker and showing its info window.
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            LatLng latLng = projection.fromScreenLocation(new Point(x, y));
            mapClickListener.onMapClick(latLng);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
