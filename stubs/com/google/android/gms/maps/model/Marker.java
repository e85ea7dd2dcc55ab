// Stand-in for Google Play services' Marker: a pin on the in-memory map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Only stores the descriptor; Play services' marker also redraws itself with the new icon.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
