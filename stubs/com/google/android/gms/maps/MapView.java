// Stand-in for Google Play services' MapView: a plain view holding an in-memory GoogleMap. getMapAsync answers
// at once; a finger lifted on the view is a tap on the map; the camera is saved in and restored from the
// state Bundle under "MapViewCamera" (latitude, longitude, zoom).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

    private final GoogleMap map;

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this, options);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    public void onCreate(Bundle savedInstanceState) {
        Bundle camera = savedInstanceState != null ? savedInstanceState.getBundle("MapViewCamera") : null;
        if (camera != null) {
            map.setCameraPosition(new CameraPosition(new LatLng(camera.getDouble("latitude"), camera.getDouble("longitude")), camera.getFloat("zoom")));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        Bundle camera = new Bundle();
        camera.putDouble("latitude", map.getCameraPosition().target.latitude);
        camera.putDouble("longitude", map.getCameraPosition().target.longitude);
        camera.putFloat("zoom", map.getCameraPosition().zoom);
        outState.putBundle("MapViewCamera", camera);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
