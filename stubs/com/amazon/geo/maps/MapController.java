// Stand-in for Amazon Maps' MapController: moves its MapView's center and zoom level (1 to 21) at once.
package com.amazon.geo.maps;

public class MapController {

    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void setZoom(int zoomLevel) {
        view.zoom = Math.max(1, Math.min(21, zoomLevel));
    }

    public void setCenter(GeoPoint point) {
        view.center = point;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Takes the largest zoom level whose spans hold the given ones. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        double fit = Math.min(view.getHeight() * MapView.E6_PER_PIXEL_AT_0 / latSpanE6, view.getWidth() * MapView.E6_PER_PIXEL_AT_0 / lonSpanE6);
        setZoom((int) Math.floor(Math.log(fit) / Math.log(2)));
    }
}
