// Stand-in for Google Play services' CameraUpdateFactory: the camera moves the app makes.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return position;
            }
        };
    }

    /** Centers the bounds and takes the largest zoom (at most 21) at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                double west = Projection.worldX(bounds.southwest.longitude);
                double east = Projection.worldX(bounds.northeast.longitude);
                if (east < west) {
                    east += 256;
                }
                double north = Projection.worldY(bounds.northeast.latitude);
                double south = Projection.worldY(bounds.southwest.latitude);
                // A map that has not been laid out gets zoom 0 here (or NaN when the padding
                // exceeds its size), where Play services throws IllegalStateException for this
                // update.
                double width = map.getView().getWidth() - map.paddingLeft - map.paddingRight - 2 * padding;
                double height = map.getView().getHeight() - map.paddingTop - map.paddingBottom - 2 * padding;
                double zoom = Math.min(Math.log(width / (east - west)), Math.log(height / (south - north))) / Math.log(2);
                return new CameraPosition(Projection.fromWorld((west + east) / 2, (north + south) / 2), (float) Math.max(0, Math.min(21, zoom)));
            }
        };
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                Point center = map.getProjection().toScreenLocation(map.getCameraPosition().target);
                Point moved = new Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel));
                return new CameraPosition(map.getProjection().fromScreenLocation(moved), map.getCameraPosition().zoom);
            }
        };
    }
}
