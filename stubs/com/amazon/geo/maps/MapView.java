// Stand-in for Amazon Maps' MapView: a plain view keeping a center, a zoom level, the satellite flag and
// overlays. At zoom level z one pixel is 360e6 / (256 * 2^z) millionths of a degree on both axes, so the
// spans follow the view's size. A finger lifted on the view is a tap, offered to the topmost overlay first.
package com.amazon.geo.maps;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    static final double E6_PER_PIXEL_AT_0 = 360e6 / 256;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private final MapController controller = new MapController(this);
    private final List<ItemizedOverlay<?>> overlays = new ArrayList<>();

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public void setBuiltInZoomControls(boolean enabled) {
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
    }

    public boolean isSatellite() {
        return satellite;
    }

    private double e6PerPixel() {
        return E6_PER_PIXEL_AT_0 / (1 << zoom);
    }

    public int getLatitudeSpan() {
        return (int) (getHeight() * e6PerPixel());
    }

    public int getLongitudeSpan() {
        return (int) (getWidth() * e6PerPixel());
    }

    public List<ItemizedOverlay<?>> getOverlays() {
        return overlays;
    }

    public void onResume() {
    }

    Point toPixels(GeoPoint point) {
        return new Point((int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) / e6PerPixel()),
                (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) / e6PerPixel()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            GeoPoint point = new GeoPoint((int) Math.round(center.getLatitudeE6() - (event.getY() - getHeight() / 2.0) * e6PerPixel()),
                    (int) Math.round(center.getLongitudeE6() + (event.getX() - getWidth() / 2.0) * e6PerPixel()));
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }
}
