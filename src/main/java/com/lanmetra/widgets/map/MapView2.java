/*
 * Frame layout that hosts one provider map view, chosen from MapConfig, and passes pins, camera
 * moves, selection and lifecycle calls to it through MapDelegate. When no provider can be used the
 * layout has no child and reports itself GONE. It keeps a bounding box of the last pin list for
 * fitBounds, scrolls the map so a pin stays inside given on-screen rects, builds the default pin
 * image with a logo on it, and can size itself by aspect ratio and clip to rounded corners. Calls
 * made without a provider do nothing.
 */
package com.lanmetra.widgets.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.StateSet;
import android.view.View;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.location.Location;
import com.lanmetra.util.Bitmaps;
import com.lanmetra.util.MapConfig;
import com.lanmetra.util.MapConfig.MapProviderType;
import com.lanmetra.util.cache.LocalCache;
import com.subsplashconsulting.s_HNJB3D.R;

import java.util.List;

public class MapView2 extends android.widget.FrameLayout {

    protected MapDelegate mapProvider = null;

    /**
     * The box starts inverted, min above max, so the first location sets both ends; fitBounds
     * before any pins passes these extremes.
     */
    protected double minLatitude = 80;
    protected double minLongitude = 180;
    protected double maxLatitude = -80;
    protected double maxLongitude = -180;
    /**
     * Pin insets, in pixels, are set from the pin image size in setupMap and used as margins
     * inside each rect in keepPinVisible.
     */
    protected int pinBottomInset = 0;
    protected int pinLeftInset = 0;
    protected int pinTopInset = 0;
    /**
     * At most one ratio is non-zero; see onMeasure.
     */
    protected float heightRatio = 0;
    protected float widthRatio = 0;

    public MapView2(Context context, MapOptions options) {
        super(context);
        setupMap(options);
    }

    private void setupMap(MapOptions options) {
        if (options.pinDrawable == null) {
            // The built drawable is stored back into the caller's options, so the provider
            // receives it too.
            options.pinDrawable = createPinDrawable();
        }
        if (options.pinDrawable != null) {
            // For a 40x60 pin: bottom inset 30, top inset 90, left inset 80; the left inset is
            // also applied on the right side.
            pinBottomInset = (int) (options.pinDrawable.getIntrinsicHeight() * 0.5);
            pinTopInset = (int)(options.pinDrawable.getIntrinsicHeight() * 1.5);
            pinLeftInset = options.pinDrawable.getIntrinsicWidth() * 2;
        }

        // Only GOOGLE and AMAZON create a provider; any other result leaves mapProvider null.
        MapProviderType guaranteedProvider = getValidMapProvider();
        if (guaranteedProvider == MapProviderType.GOOGLE) {
            mapProvider = new GoogleMapView(getContext(), options);
        } else if (guaranteedProvider == MapProviderType.AMAZON) {
            mapProvider = new AmazonMapView(getContext(), options);
        }

        if (mapProvider != null) {
            // Each MapDelegate here is also a View; the child copies this layout's current enabled
            // and clickable state.
            View mapView = (View) mapProvider;
            mapView.setEnabled(isEnabled());
            mapView.setClickable(isClickable());
            addView(mapView);
        }
    }

    private MapProviderType getValidMapProvider() {
        MapProviderType provider = MapConfig.getProvider();
        // AMAZON is kept only when the context is a NavigationActivity; elsewhere it becomes NONE
        // and no map is created.
        if (provider != MapProviderType.AMAZON) {
            return provider;
        }

        Context context = getContext();
        if (context instanceof NavigationActivity) {
            return provider;
        } else {
            return MapProviderType.NONE;
        }
    }

    private void setupMapBounds(List<Location> locations) {
        // A null list keeps the previous box; an empty one resets it and leaves it inverted.
        if (locations != null) {
            minLatitude = 80;
            minLongitude = 180;
            maxLatitude = -80;
            maxLongitude = -180;
            for (Location location : locations) {
                minLatitude = Math.min(minLatitude, location.getLatitude());
                maxLatitude = Math.max(maxLatitude, location.getLatitude());

                minLongitude = Math.min(minLongitude, location.getLongitude());
                maxLongitude = Math.max(maxLongitude, location.getLongitude());
            }

            // Padding by 0.005 degrees turns a single location at 10, 20 into a box from 9.995 to
            // 10.005 and 19.995 to 20.005 instead of a zero-size one.
            minLatitude -= 0.005;
            maxLatitude += 0.005;
            minLongitude -= 0.005;
            maxLongitude += 0.005;
        }
    }

    public void fitBounds() {
        if (mapProvider != null) {
            // Uses the box from the last setLocationPins, so pins should be set first.
            mapProvider.setBounds(minLatitude, minLongitude, maxLatitude, maxLongitude);
        }
    }

    public void moveCamera(double latitude, double longitude, float zoom) {
        if (mapProvider != null) {
            mapProvider.moveCamera(latitude, longitude, zoom);
        }
    }

    public void selectPin(int pinIndex) {
        if (mapProvider != null) {
            mapProvider.selectPin(pinIndex);
        }
    }

    // Scrolls the map by the smallest offset that keeps the pin clear of one of the rects
    public void keepPinVisible(int pinIndex, List<Rect> rects) {
        if (mapProvider != null && rects != null) {
            // First grab the screen point of the pin
            Point point = mapProvider.getPinPoint(pinIndex);
            if (point != null) {
                // Per rect, diffX is 0 when the pin lies between left+inset and right-inset,
                // positive when it is left of that band and negative when right of it; diffY works
                // the same with the top and bottom insets. The rect needing the smallest total
                // shift wins, and an empty list scrolls nothing.
                int minOverage = Integer.MAX_VALUE;
                int overageX = 0;
                int overageY = 0;

                for (Rect rect : rects) {

                    // Example: rect 0,0,1000,800 with insets left 80, top 90, bottom 30 and the
                    // pin at 40,500: diffLeft 40, diffRight 880, so diffX 40; diffTop 0,
                    // diffBottom 270, so diffY 0; scrollBy gets -40, 0.
                    int diffLeft = Math.max(0, rect.left + pinLeftInset - point.x);
                    int diffRight = rect.right - pinLeftInset - point.x;
                    int diffX = Math.min(diffLeft, diffRight);

                    int diffTop = Math.max(0, rect.top + pinTopInset - point.y);
                    int diffBottom = rect.bottom - pinBottomInset - point.y;
                    int diffY = Math.min(diffTop, diffBottom);

                    int totalDiff = Math.abs(diffX) + Math.abs(diffY);

                    if (totalDiff < minOverage) {
                        overageX = diffX;
                        overageY = diffY;
                        minOverage = totalDiff;
                    }

                    Log.d("TCAMapView", "pX=" + point.x + " pY=" + point.y +
                            " rect=" + rect.toString() +
                            " overageX=" + diffX +
                            " overageY=" + diffY);
                }
                if (overageX != 0 || overageY != 0) {
                    mapProvider.scrollBy(-overageX, -overageY);
                }
            }
        }
    }

    public void createMap(Bundle savedInstanceState) {
        // Saved state, pause, destroy and low-memory calls reach only the Google view, chosen by
        // the configured provider; resumeMap instead goes through MapDelegate for every provider.
        if (MapConfig.getProvider() == MapProviderType.GOOGLE && mapProvider != null) {
            ((GoogleMapView) mapProvider).onCreate(savedInstanceState);
        }
    }

    public void saveMapState(Bundle outState) {
        if (MapConfig.getProvider() == MapProviderType.GOOGLE && mapProvider != null){
            ((GoogleMapView) mapProvider).onSaveInstanceState(outState);
        }
    }

    public boolean isMapReady() {
        return (mapProvider != null && mapProvider.isLoaded());
    }

    public Drawable createPinDrawable() {
        // Builds a state list drawable: the selected pin when focused, the plain pin in every
        // other state, each with the cached logo drawn on it when that logo is available.
        Resources res = TheChurchApp.getContext().getResources();

        StateListDrawable sld = new StateListDrawable();

        Drawable pinDrawable = ContextCompat.getDrawable(TheChurchApp.getContext(), R.drawable.icon_map_pin);
        Drawable pinDrawableSelected = ContextCompat.getDrawable(TheChurchApp.getContext(), R.drawable.icon_map_pin_selected);

        int pinWidth = pinDrawable.getIntrinsicWidth();
        int pinHeight = pinDrawable.getIntrinsicHeight();

        // The logo is scaled to 0.6154 of the pin size; a 52x78 pin gives a 32x48 logo target.
        float logoRatio = 0.6154f;
        int logoWidth = (int) (pinWidth * logoRatio);
        int logoHeight = (int) (pinHeight * logoRatio);
        Bitmap logoBitmap = LocalCache.getCachedBitmap("logo_loader", logoWidth);
        logoBitmap = Bitmaps.BitmapOps.resize(logoBitmap, logoWidth, logoHeight, true);
        Bitmap pinBitmap = Bitmaps.BitmapOps.fromDrawable(pinDrawable, -1, -1, false);
        Bitmap pinBitmapSelected = Bitmaps.BitmapOps.fromDrawable(pinDrawableSelected, -1, -1, false);

        // null is returned only when there is no logo and a pin bitmap is missing; setupMap then
        // leaves the insets at 0.
        if (logoBitmap == null && (pinBitmap == null || pinBitmapSelected == null)) {
            return null;
        }

        if (logoBitmap != null) {
            float logoInset = 0.3846f;
            // The logo is centered horizontally; its top offset is half of 0.3846 of the pin
            // height, capped at the side offset. For a 32-wide logo on the 52x78 pin: x 10, y
            // min(14, 10) = 10.
            int logoPixelOffsetX = (pinWidth - logoBitmap.getWidth()) / 2;
            int logoPixelOffsetY = Math.min((int) (pinHeight * logoInset * 0.5), logoPixelOffsetX);
            Rect logoRect = new Rect(
                    logoPixelOffsetX,
                    logoPixelOffsetY,
                    logoBitmap.getWidth() + logoPixelOffsetX,
                    logoBitmap.getHeight() + logoPixelOffsetY
            );

            int opacity = 0x90;
            // The plain pin gets white at alpha 0x90, the selected pin opaque white.
            pinBitmap = Bitmaps.BitmapOps.overlay(pinBitmap, logoBitmap, logoRect, (opacity << 24) | ((255 << 16) | (255 << 8) | 255));
            pinBitmapSelected = Bitmaps.BitmapOps.overlay(pinBitmapSelected, logoBitmap, logoRect, Color.WHITE);
        }

        BitmapDrawable bmpDrawable = new BitmapDrawable(res, pinBitmap);
        BitmapDrawable bmpDrawableSelected = new BitmapDrawable(res, pinBitmapSelected);

        // A StateListDrawable uses the first matching state, so the wildcard must be added last.
        sld.addState(new int[]{android.R.attr.state_focused}, bmpDrawableSelected);
        sld.addState(StateSet.WILD_CARD, bmpDrawable);

        return sld;
    }

    public void resumeMap() {
        if (mapProvider != null) {
            mapProvider.onResume();
        }
    }

    public void pauseMap() {
        if (MapConfig.getProvider() == MapProviderType.GOOGLE && mapProvider != null){
            ((GoogleMapView) mapProvider).onPause();
        }
    }

    public void destroyMap() {
        if (MapConfig.getProvider() == MapProviderType.GOOGLE && mapProvider != null){
            ((GoogleMapView) mapProvider).onDestroy();
        }
    }

    public void releaseMemory() {
        if (MapConfig.getProvider() == MapProviderType.GOOGLE && mapProvider != null){
            ((GoogleMapView) mapProvider).onLowMemory();
        }
    }

    public void setLocationPins(List<Location> locations) {
        // The box is updated before the pins are handed over, even when there is no provider.
        setupMapBounds(locations);
        if (mapProvider != null) {
            mapProvider.setLocationPins(locations);
        }
    }

    public void setOnSelectionChangedListener(SelectionListener listener) {
        if (mapProvider != null) {
            mapProvider.setOnSelectionChangedListener(listener);
        }
    }

    /**
     * MapController2 saves this when releasing the view and passes it to the next one; null
     * without a provider.
     */
    public MapOptions getRetainedMapViewOptions() {
        if (mapProvider != null) {
            return mapProvider.getRetainedMapViewOptions();
        }
        return null;
    }

    /**
     * Receives a pin index from the provider's selection events.
     */
    public interface SelectionListener {
        void onPinSelected(int pinIndex);
    }

    /**
     * Implemented by each provider map; implementations are cast to View and added as this
     * layout's child, so each must be a View.
     */
    public interface MapDelegate {
        public boolean isLoaded();

        public void setLocationPins(List<Location> locations);

        public void selectPin(int pinIndex);

        public void setBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);

        public void setOnSelectionChangedListener(MapView2.SelectionListener selectionListener);

        public void moveCamera(double latitude, double longitude, float zoom);

        public Point getPinPoint(int pinIndex);

        public MapOptions getRetainedMapViewOptions();

        public void onResume();

        public void scrollBy(int xPixels, int yPixels);
    }

    /**
     * Zero by default, which leaves onDraw disabled.
     */
    private float cornerRadius;

    @Override
    public int getVisibility() {
        // Without a provider the layout always reports GONE, whatever visibility was set.
        if (mapProvider != null) {
            return super.getVisibility();
        }
        return View.GONE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips to a rounded rectangle of the view's size before the default drawing; if clipping
        // throws, the trace is printed and drawing continues unclipped.
        try {
            Path path = new Path();
            path.addRoundRect(
                    new RectF(0, 0, getWidth(), getHeight()),
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CW
            );
            canvas.clipPath(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightRatio wins: a width of 600 with heightRatio 0.5 forces an exact height of 300.
        // Otherwise widthRatio sets an exact width from the height.
        if (heightRatio > 0) {
            int newWidth = MeasureSpec.getSize(widthMeasureSpec);
            int newHeight = (int) (newWidth * heightRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        } else if (widthRatio > 0) {
            int newHeight = MeasureSpec.getSize(heightMeasureSpec);
            int newWidth = (int) (newHeight * widthRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightRatio(float heightRatio) {
        // Negative ratios clamp to 0, turning ratio sizing off; setting one ratio clears the
        // other.
        this.heightRatio = Math.max(heightRatio, 0);
        widthRatio = 0;
    }

    public void setWidthRatio(float widthRatio) {
        heightRatio = 0;
        this.widthRatio = Math.max(widthRatio, 0);
    }

    public void setCornerRadius(float cornerRadius) {
        if (cornerRadius > 0) {
            // A layout skips onDraw while willNotDraw is true, so the rounded clip runs only while
            // the radius is positive.
            setWillNotDraw(false);
        } else {
            setWillNotDraw(true);
        }
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The provider child mirrors this layout's clickable state.
        if (mapProvider != null) {
            ((View) mapProvider).setClickable(clickable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Likewise keeps the provider child's enabled state in step.
        if (mapProvider != null) {
            ((View) mapProvider).setEnabled(enabled);
        }
    }

}
