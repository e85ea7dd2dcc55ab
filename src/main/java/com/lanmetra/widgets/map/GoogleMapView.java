/*
 * Shows a list of locations as markers on a Google map and drives the map through the
 * MapView2.MapDelegate calls. The GoogleMap arrives asynchronously. init calls applyMapSettings,
 * which requests the map through getMapAsync while it is absent. InitCallback then stores the map
 * and calls applyMapSettings again, installing the listeners and building any markers that were
 * deferred through markersDirty. markers is kept parallel to locations, so a marker's list
 * position is the pin index used by selectPin, the click handlers and the selection listener.
 * Marker icons are pin drawables rendered into bitmaps, with the selected pin drawn in the focused
 * state.
 */
package com.lanmetra.widgets.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanmetra.thechurchapp.handlers.location.Location;
import com.lanmetra.util.Bitmaps;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapView extends MapView implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, MapView2.MapDelegate {
    private Context context;
    private Drawable defaultPin;
    private Drawable lastPin;
    private List<Location> locations;
    private GoogleMap map;
    private ArrayList<Marker> markers;
    private MapView2.SelectionListener selectionListener;
    /**
     * -1 means no pin is selected.
     */
    private int selectedIndex;
    /**
     * True when pins were set before the map was available, so applyMapSettings must build them
     * later.
     */
    private boolean markersDirty;
    private boolean myLocationEnabled;
    /**
     * Together with lastPin, caches the last unfocused rendering so repeated pins reuse one
     * bitmap.
     */
    private Bitmap pinBitmap;

    class InitCallback implements OnMapReadyCallback {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            GoogleMapView.this.map = googleMap;
            GoogleMapView.this.applyMapSettings();
        }
    }

    /**
     * Holds the requested bounds until the map is ready. The constructor order is (south, north,
     * west, east), unlike setBounds, which reorders its arguments when creating it.
     */
    class BoundsCallback implements OnMapReadyCallback {
        final double east;
        final double north;
        final double south;
        final double west;

        BoundsCallback(double south, double north, double west, double east) {
            this.south = south;
            this.north = north;
            this.west = west;
            this.east = east;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // A view without a size skips the move, because newLatLngBounds with only padding
            // needs the view laid out.
            if (GoogleMapView.this.getWidth() > 0 && GoogleMapView.this.getHeight() > 0) {
                LatLng northeast = new LatLng(this.north, this.east);
                LatLng southwest = new LatLng(this.south, this.west);
                LatLngBounds bounds = new LatLngBounds(southwest, northeast);
                // Keeps 30 px between the bounds and the map edge.
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 30);
                // Pad the map so pins at the edges stay fully visible.
                Drawable pin = GoogleMapView.this.defaultPin;
                // Pins hang above their point, so the padding is half the pin width on each side
                // and the full pin height on top. A 40×60 pin pads 20, 60, 20 and 0.
                int padLeftRight = pin != null ? (int) (pin.getIntrinsicWidth() / 2.0f) : 0;
                googleMap.setPadding(padLeftRight, pin != null ? pin.getIntrinsicHeight() : 0, padLeftRight, 0);
                googleMap.animateCamera(update);
            }
        }
    }

    /**
     * Supplies an ARGB_8888 bitmap of the pin's intrinsic size to Bitmaps.BitmapOps.create, whose
     * result is checked for null.
     */
    class PinBitmapFactory implements Bitmaps.BitmapOps.Factory {
        final int h;
        final int w;

        PinBitmapFactory(int w, int h) {
            this.w = w;
            this.h = h;
        }

        @Override
        public Bitmap create() {
            return Bitmap.createBitmap(this.w, this.h, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Requires non-null options, which are read directly below even though the static helpers
     * accept null.
     */
    public GoogleMapView(Context context, MapOptions options) {
        super(context, new GoogleMapOptions().camera(toCameraPosition(options)).mapType(toMapType(options)));
        this.selectedIndex = -1;
        this.context = context;
        this.defaultPin = options.pinDrawable;
        this.myLocationEnabled = options.myLocationEnabled;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs last because applyMapSettings reads myLocationEnabled and may build markers.
        init();
    }

    // Renders the pin drawable into a bitmap, reusing the last one while the pin and state are unchanged.
    private Bitmap getPinBitmap(int index, boolean focused) {
        Location location = this.locations.get(index);
        Drawable pinDrawable = location.getMapPin();
        if (pinDrawable == null) {
            pinDrawable = this.defaultPin;
        }
        if (pinDrawable != null) {
            // Re-renders unless this is an unfocused request for the drawable cached last. With
            // locations 0–2 on the default pin and 1 selected, 0 renders and caches, 1 renders
            // focused and clears lastPin, and 2 renders again.
            if (!(pinDrawable == this.lastPin && this.pinBitmap != null && !focused)) {
                if (focused) {
                    // The focused state changes the drawable, so lastPin is cleared to keep the
                    // next unfocused request from reusing this bitmap.
                    pinDrawable.setState(new int[]{android.R.attr.state_focused});
                    this.lastPin = null;
                } else {
                    pinDrawable.setState(new int[0]);
                    this.lastPin = pinDrawable;
                }
                int w = pinDrawable.getIntrinsicWidth();
                int h = pinDrawable.getIntrinsicHeight();
                this.pinBitmap = Bitmaps.BitmapOps.create(new PinBitmapFactory(w, h));
                if (this.pinBitmap != null) {
                    Canvas canvas = new Canvas(this.pinBitmap);
                    pinDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    pinDrawable.draw(canvas);
                }
            }
        }
        // When neither the location nor defaultPin has a drawable, the previous bitmap, or null,
        // comes back unchanged.
        return this.pinBitmap;
    }

    private static CameraPosition toCameraPosition(MapOptions options) {
        // Null options fall back to latitude 0, longitude 0 and zoom 0.
        return options != null ? CameraPosition.fromLatLngZoom(new LatLng(options.latitude, options.longitude), options.zoom) : CameraPosition.fromLatLngZoom(new LatLng(0.0d, 0.0d), 0.0f);
    }

    private static int toMapType(MapOptions options) {
        // Satellite mode maps to the hybrid type, which shows imagery with labels;
        // getRetainedMapViewOptions maps it back.
        return (options == null || !options.satellite) ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID;
    }

    private void init() {
        try {
            // A failure is printed and ignored, and setup continues.
            MapsInitializer.initialize(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyMapSettings();
    }

    private void applyMapSettings() {
        GoogleMap map = getMap();
        if (map == null) {
            // InitCallback stores the map and calls this method again.
            getMapAsync(new InitCallback());
            return;
        }
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        // Re-applies the current enabled state so the map's gestures match it now that the map
        // exists.
        setEnabled(isEnabled());
        map.setMyLocationEnabled(this.myLocationEnabled);
        if (this.markersDirty) {
            refreshMarkers();
        }
    }

    private void notifySelected(int index) {
        if (this.selectionListener != null) {
            this.selectionListener.onPinSelected(index);
        }
    }

    private void refreshMarkers() {
        GoogleMap map = getMap();
        if (this.locations == null || map == null) {
            // Markers are added once the map becomes available.
            this.markersDirty = this.locations != null;
            return;
        }
        this.markersDirty = false;
        // Removes old markers; markers must already be the fresh empty list from setLocationPins
        // so positions stay parallel to locations.
        map.clear();
        for (int i = 0; i < this.locations.size(); i++) {
            Location location = this.locations.get(i);
            Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title(location.title).snippet(location.getAddressLine(1)));
            Bitmap bmp = getPinBitmap(i, i == this.selectedIndex);
            if (bmp != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
            }
            this.markers.add(marker);
        }
    }

    private GoogleMap getMap() {
        return this.map;
    }

    @Override
    public Point getPinPoint(int index) {
        GoogleMap map = getMap();
        // locations must be set before this is called.
        if (map == null || index < 0 || index >= this.locations.size()) {
            return null;
        }
        Location loc = this.locations.get(index);
        return map.getProjection().toScreenLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
    }

    @Override
    public void setBounds(double south, double west, double north, double east) {
        // Deferred until the map is ready, and the arguments are reordered to match
        // BoundsCallback's constructor.
        getMapAsync(new BoundsCallback(south, north, west, east));
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom) {
        GoogleMap map = getMap();
        // Ignored before the map is ready or before layout.
        if (map != null && getWidth() > 0 && getHeight() > 0) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), zoom)));
        }
    }

    @Override
    public void scrollBy(int dx, int dy) {
        GoogleMap map = getMap();
        if (map != null) {
            // dx and dy are screen pixels, applied as an animated scroll.
            map.animateCamera(CameraUpdateFactory.scrollBy(dx, dy));
        }
    }

    @Override
    public boolean isLoaded() {
        if (getMap() == null || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void selectPin(int index) {
        // The previous pin is redrawn unfocused before the new one is focused.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.markers.size()) {
            Marker marker = this.markers.get(this.selectedIndex);
            Bitmap bmp = getPinBitmap(this.selectedIndex, false);
            if (bmp != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
            }
        }
        if (index >= 0 && index < this.markers.size()) {
            Marker marker = this.markers.get(index);
            Bitmap bmp = getPinBitmap(index, true);
            if (bmp != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
            }
        }
        // An out-of-range index, such as 5 with 3 locations or -1 from an unknown marker, clears
        // the selection.
        this.selectedIndex = (index >= 0 && index < this.locations.size()) ? index : -1;
    }

    @Override
    public MapOptions getRetainedMapViewOptions() {
        // Null until the map is ready.
        MapOptions options = null;
        GoogleMap map = getMap();
        if (map != null) {
            CameraPosition pos = map.getCameraPosition();
            options = new MapOptions();
            options.latitude = pos.target.latitude;
            options.longitude = pos.target.longitude;
            options.zoom = pos.zoom;
            options.satellite = map.getMapType() == GoogleMap.MAP_TYPE_HYBRID;
            options.pinDrawable = this.defaultPin;
            options.myLocationEnabled = map.isMyLocationEnabled();
        }
        return options;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (isEnabled()) {
            // A tap on empty map clears the selection; taps are ignored while disabled.
            selectPin(-1);
            notifySelected(-1);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (isEnabled()) {
            int index = this.markers.indexOf(marker);
            selectPin(index);
            notifySelected(index);
        }
        // Returning true consumes the click, so the map's default marker behavior does not run.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Clickability and map gestures follow the enabled state.
        super.setClickable(enabled);
        GoogleMap map = getMap();
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setLocationPins(List<Location> locations) {
        this.locations = locations;
        // A new marker list and a cleared selection keep indices parallel to the new locations.
        this.markers = new ArrayList<>();
        this.selectedIndex = -1;
        refreshMarkers();
    }

    @Override
    public void setOnSelectionChangedListener(MapView2.SelectionListener listener) {
        this.selectionListener = listener;
    }
}
