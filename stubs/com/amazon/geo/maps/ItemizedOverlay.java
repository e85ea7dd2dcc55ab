// Stand-in for Amazon Maps' ItemizedOverlay: a layer of pins made by createItem, one of them focused.
// A tap hits the topmost pin whose marker bounds cover it; a tap that hits none clears the focus.
package com.amazon.geo.maps;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<>();
    private Item focus;
    private OnFocusChangeListener focusListener;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    public Item getFocus() {
        return focus;
    }

    public void setFocus(Item item) {
        if (item != focus) {
            focus = item;
            if (focusListener != null) {
                focusListener.onFocusChanged(this, item);
            }
        }
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.toPixels(point);
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            Drawable marker = item.marker != null ? item.marker : defaultMarker;
            Point at = mapView.toPixels(item.getPoint());
            if (marker.getBounds().contains(tap.x - at.x, tap.y - at.y)) {
                return onTap(i);
            }
        }
        setFocus(null);
        return false;
    }

    public interface OnFocusChangeListener {
        void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
    }
}
