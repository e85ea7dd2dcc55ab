/*
 * Shows a list of locations as tappable pins on an Amazon map and drives the map through the
 * MapView2.MapDelegate calls. The constructor applies the optional MapOptions camera and satellite
 * mode. setLocationPins swaps in a new LocationOverlay built from the location list. Taps on that
 * overlay focus a pin and report its list index, or -1, to the selection listener. Coordinates are
 * handled as integer microdegrees (degrees × 1,000,000), and pixel conversions assume a linear
 * span per pixel across the visible area. selectPin needs setLocationPins to have run first,
 * because overlay stays null until then.
 */
package com.lanmetra.widgets.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.ItemizedOverlay;
import com.amazon.geo.maps.MapController;
import com.amazon.geo.maps.MapView;
import com.amazon.geo.maps.OverlayItem;
import com.lanmetra.thechurchapp.handlers.location.Location;

import java.util.List;

public class AmazonMapView extends MapView implements MapView2.MapDelegate {
    private Context context;
    private Drawable defaultPin;
    private List<Location> locations;
    private MapOptions options;
    private MapView2.SelectionListener selectionListener;
    private LocationOverlay overlay;

    AmazonMapView(Context context, MapOptions options) {
        // The cast picks the superclass constructor overload that takes a String, and null is
        // passed for it.
        super(context, (String) null);
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(false);
        setBuiltInZoomControls(false);
        if (options != null) {
            MapController controller = getController();
            controller.setZoom(toZoomLevel(options.zoom));
            // Degrees become truncated microdegrees, e.g. 47.6123456 becomes 47612345.
            controller.setCenter(new GeoPoint((int) (options.latitude * 1000000.0d), (int) (options.longitude * 1000000.0d)));
            setSatellite(options.satellite);
            // defaultPin is set only here, so with null options the overlay is built with a null
            // default pin.
            this.defaultPin = options.pinDrawable;
        }
        this.options = options;
    }

    // Maps the shared zoom value onto this map's zoom levels, capped at 21.
    private int toZoomLevel(float zoom) {
        // Worked values: zoom 12 gives 12·11/12+4 = 15, zoom 0 gives 4, and zoom 24 gives 26,
        // which is capped to 21.
        return (int) Math.min(((zoom * 11.0f) / 12.0f) + 4.0f, 21.0f);
    }

    private GeoPoint toGeoPoint(Location loc) {
        return new GeoPoint((int) (loc.getLatitude() * 1000000.0d), (int) (loc.getLongitude() * 1000000.0d));
    }

    private void notifySelected(int index) {
        if (this.selectionListener != null) {
            this.selectionListener.onPinSelected(index);
        }
    }

    @Override
    public Point getPinPoint(int index) {
        // Returns null before layout or for an out-of-range index; locations must already be set
        // through setLocationPins.
        if (index < 0 || index >= this.locations.size() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Location loc = this.locations.get(index);
        GeoPoint center = getMapCenter();
        // Offset from the top-left corner of the visible span, converted to pixels.
        int top = center.getLatitudeE6() + (getLatitudeSpan() / 2);
        int left = center.getLongitudeE6() - (getLongitudeSpan() / 2);
        // Latitude grows upward while screen y grows downward, so the distance is measured from
        // the top edge down to the pin.
        int deltaLat = top - ((int) (loc.getLatitude() * 1000000.0d));
        int deltaLon = ((int) (loc.getLongitude() * 1000000.0d)) - left;
        // Example: a 2,000,000-microdegree latitude span over 1000 px gives spp 2000, so a pin
        // 500,000 below the top lands at y = 250.
        double spp = (double) getLatitudeSpan() / getHeight();
        return new Point((int) (deltaLon / ((double) getLongitudeSpan() / getWidth())), (int) (deltaLat / spp));
    }

    @Override
    public void setBounds(double south, double west, double north, double east) {
        MapController controller = getController();
        // The camera moves to the box's midpoint first, then zoomToSpan fits the latitude and
        // longitude extents.
        controller.animateTo(new GeoPoint((int) ((1000000.0d * (south + north)) / 2.0d), (int) ((1000000.0d * (west + east)) / 2.0d)));
        controller.zoomToSpan((int) ((north - south) * 1000000.0d), (int) ((east - west) * 1000000.0d));
        invalidate();
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom) {
        MapController controller = getController();
        controller.setZoom(toZoomLevel(zoom));
        controller.setCenter(new GeoPoint((int) (1000000.0d * latitude), (int) (1000000.0d * longitude)));
        invalidate();
    }

    @Override
    public void scrollBy(int dx, int dy) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Positive dy moves the center south and positive dx moves it east, using the same
        // microdegrees-per-pixel ratios as getPinPoint.
        double spp = (double) getLatitudeSpan() / getHeight();
        GeoPoint center = getMapCenter();
        GeoPoint dest = new GeoPoint((int) (center.getLatitudeE6() - (dy * spp)), (int) (center.getLongitudeE6() + (dx * ((double) getLongitudeSpan() / getWidth()))));
        getController().animateTo(dest);
    }

    @Override
    public boolean isLoaded() {
        // Always reports ready; there is no asynchronous setup here.
        return true;
    }

    @Override
    public void selectPin(int index) {
        this.overlay.focusItem(index);
        invalidate();
    }

    @Override
    public MapOptions getRetainedMapViewOptions() {
        // Always null; this map keeps no camera state for later restoration.
        return null;
    }

    @Override
    public void onResume() {
        if (this.options != null) {
            // Re-applies the satellite mode chosen at construction.
            setSatellite(this.options.satellite);
        }
        requestLayout();
    }

    @Override
    public void setLocationPins(List<Location> locations) {
        this.locations = locations;
        // The overlay is rebuilt on every call so populate() reads the new list through size() and
        // createItem().
        this.overlay = new LocationOverlay();
        this.overlay.populateItems();
        List list = getOverlays();
        // Clearing first leaves this overlay as the only one on the map.
        list.clear();
        list.add(this.overlay);
        invalidate();
    }

    @Override
    public void setOnSelectionChangedListener(MapView2.SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Each OverlayItem's position matches its index in locations, and that index is what the
     * listener receives.
     */
    private class LocationOverlay extends ItemizedOverlay<OverlayItem> implements ItemizedOverlay.OnFocusChangeListener {
        private boolean tapHandled = false;
        /**
         * -1 means no pin is selected.
         */
        private int focusedIndex = -1;

        public LocationOverlay() {
            super(boundCenterBottom(AmazonMapView.this.defaultPin));
            setOnFocusChangeListener(this);
        }

        public void populateItems() {
            populate();
        }

        public void focusItem(int index) {
            focusedIndex = index;
            setFocus(index < 0 ? null : getItem(index));
        }

        protected OverlayItem createItem(int i) {
            if (AmazonMapView.this.locations == null) {
                return null;
            }
            Location location = AmazonMapView.this.locations.get(i);
            GeoPoint point = AmazonMapView.this.toGeoPoint(location);
            // The item's snippet is the location's first address line.
            OverlayItem item = new OverlayItem(point, location.title, location.getAddressLine(1));
            Drawable mapPin = location.getMapPin();
            if (mapPin != null) {
                // boundCenterBottom anchors the marker's bottom-center on the coordinate.
                item.setMarker(boundCenterBottom(mapPin));
            }
            return item;
        }

        public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
            // Keep the selected pin focused when the map clears the focus on its own.
            if (item == null && focusedIndex >= 0) {
                focusItem(focusedIndex);
            }
        }

        protected boolean onTap(int i) {
            focusItem(i);
            // Runs when a pin is hit during the tap handling below, which marks the tap as
            // handled.
            AmazonMapView.this.notifySelected(i);
            tapHandled = true;
            return true;
        }

        @Override
        public boolean onTap(GeoPoint point, MapView view) {
            // Cleared before delegating, so afterwards it is true only if onTap(int) ran for this
            // tap.
            tapHandled = false;
            boolean handled = super.onTap(point, view);
            // A tap that hit no pin clears the selection.
            if (!tapHandled) {
                focusItem(-1);
                AmazonMapView.this.notifySelected(-1);
            }
            return handled;
        }

        public int size() {
            // With no locations the overlay reports zero items, so populate() creates none.
            return AmazonMapView.this.locations != null ? AmazonMapView.this.locations.size() : 0;
        }
    }
}
