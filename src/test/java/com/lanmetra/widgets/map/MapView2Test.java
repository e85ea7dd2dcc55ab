/*
 * Drives MapView2 inside a NavigationActivity built from a map handler with two locations, with
 * the device manufacturer choosing a Google or an Amazon provider. Tests read the provider's
 * markers or overlays, tap at the screen points the provider reports for pins, and record
 * selections through the selection listener. The last test checks that LocationMapController keeps
 * the camera when its view is released and again through a saved Bundle.
 */
package com.lanmetra.widgets.map;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.geo.maps.ItemizedOverlay;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.location.LocationMapController;
import com.lanmetra.thechurchapp.handlers.location.MapHandler;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapView2Test {

    /**
     * North sits at 36.20,-95.90 and South at 36.10,-95.80, so the midpoint is 36.15,-95.85 and
     * each span is 0.10 degrees.
     */
    private static final String HANDLER = "{\"handler\":\"map\",\"locations\":["
            + "{\"title\":\"North\",\"latitude\":36.20,\"longitude\":-95.90,\"address\":[\"1 Main St\",\"Tulsa\"]},"
            + "{\"title\":\"South\",\"latitude\":36.10,\"longitude\":-95.80,\"address\":[\"9 Elm St\",\"Broken Arrow\"]}]}";

    private final List<Integer> selections = new ArrayList<>();
    private NavigationActivity activity;

    private MapView2 show(String manufacturer) {
        // The manufacturer picks the provider: Google gives a GoogleMapView and Amazon gives an
        // AmazonMapView.
        ShadowBuild.setManufacturer(manufacturer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra(NavigationActivity.EXTRA_HANDLER, ActionHandler.CreateHandler("[" + HANDLER + "]").toJson());
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper before the view is read.
        ShadowLooper.idleMainLooper();
        MapView2 view = activity.findViewById(R.id.map);
        view.setOnSelectionChangedListener(selections::add);
        return view;
    }

    private static GoogleMap map(MapView2 view) {
        // The array lets the lambda hand out the map. map[0] is non-null only if getMapAsync calls
        // back before it returns.
        GoogleMap[] map = new GoogleMap[1];
        ((GoogleMapView) view.mapProvider).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    private static Point above(Point p) {
        return new Point(p.x, p.y - 5);
    }

    @Test
    public void mapHandlerShowsItsLocationsAsFittedPins() {
        MapView2 view = show("Google");
        GoogleMap map = map(view);
        assertEquals(2, map.getMarkers().size());
        // Index 1 is South, and its snippet is the second and last line of its address array.
        assertEquals("South", map.getMarkers().get(1).getTitle());
        assertEquals("Broken Arrow", map.getMarkers().get(1).getSnippet());
        assertNotNull(map.getMarkers().get(1).getIcon());
        // bounds fitted: the camera is at the middle and both pins are inside the view
        assertEquals(36.15, map.getCameraPosition().target.latitude, 0.01);
        for (int i = 0; i < 2; i++) {
            Point p = view.mapProvider.getPinPoint(i);
            assertTrue(p.x > 0 && p.x < view.getWidth() && p.y > 0 && p.y < view.getHeight());
        }
        assertTrue(map.getCameraPosition().zoom > 8);
    }

    @Test
    public void googleMarkerTapSelectsAndMapTapClears() {
        MapView2 view = show("Google");
        GoogleMap map = map(view);
        Object icon = map.getMarkers().get(1).getIcon();
        tap((View) view.mapProvider, above(view.mapProvider.getPinPoint(1)));
        // Selecting swaps the marker's icon for another object. The tap at (1,1), away from both
        // pins, clears the selection, which is reported as -1.
        assertNotSame(icon, map.getMarkers().get(1).getIcon());
        tap((View) view.mapProvider, new Point(1, 1));
        assertEquals(Arrays.asList(1, -1), selections);
    }

    @Test
    public void amazonMapOnlyInsideNavigationActivity() {
        MapView2 view = show("Amazon");
        assertTrue(view.mapProvider instanceof AmazonMapView);
        // Built on the application context rather than inside NavigationActivity, a MapView2 gets
        // no provider and hides itself.
        MapView2 outside = new MapView2(RuntimeEnvironment.getApplication(), new MapOptions());
        assertNull(outside.mapProvider);
        assertEquals(View.GONE, outside.getVisibility());
    }

    @Test
    public void amazonPinTapSelectsAndTapElsewhereClears() {
        MapView2 view = show("Amazon");
        ItemizedOverlay<?> overlay = ((AmazonMapView) view.mapProvider).getOverlays().get(0);
        tap((View) view.mapProvider, above(view.mapProvider.getPinPoint(0)));
        assertSame(overlay.getItem(0), overlay.getFocus());
        tap((View) view.mapProvider, new Point(1, 1));
        assertNull(overlay.getFocus());
        assertEquals(Arrays.asList(0, -1), selections);
        view.selectPin(1);
        assertEquals("South", overlay.getFocus().getTitle());
    }

    @Test
    public void amazonFitBoundsCoversLocationsWithMargin() {
        AmazonMapView amazon = (AmazonMapView) show("Amazon").mapProvider;
        // E6 values are millionths of a degree, so 36.15 becomes 36_150_000. The pins span 100_000
        // each way, so a span of at least 110_000 means a margin of at least 10%. Having one span
        // below 220_000 means the fit is not over twice the size it needs.
        assertEquals(36_150_000, amazon.getMapCenter().getLatitudeE6(), 1);
        assertEquals(-95_850_000, amazon.getMapCenter().getLongitudeE6(), 1);
        assertTrue(amazon.getLatitudeSpan() >= 110_000 && amazon.getLongitudeSpan() >= 110_000);
        assertTrue(amazon.getLongitudeSpan() < 220_000 || amazon.getLatitudeSpan() < 220_000);
    }

    @Test
    public void amazonKeepsPinVisibleAtTheHighestZoomAndNotBeforeLayout() {
        MapView2 view = show("Amazon");
        // At zoom 20 the rect ends 10 px left of the pin. The pin must therefore move left by 10
        // px plus pinLeftInset, within 2 px.
        view.moveCamera(36.2, -95.9, 20);
        Point pin = view.mapProvider.getPinPoint(0);
        view.keepPinVisible(0, Arrays.asList(new Rect(0, 0, pin.x - 10, view.getHeight())));
        assertEquals(pin.x - 10 - view.pinLeftInset, view.mapProvider.getPinPoint(0).x, 2);

        // This view is never measured or laid out, so it has no pin points yet and answers null.
        MapView2 unlaid = new MapView2(activity, new MapOptions());
        unlaid.setLocationPins(((MapHandler) ActionHandler.CreateHandler("[" + HANDLER + "]")).locations);
        assertNull(unlaid.mapProvider.getPinPoint(0));
        // There is no assertion here: the test only needs onResume on an AmazonMapView built with
        // null not to throw.
        new AmazonMapView(activity, null).onResume();
    }

    @Test
    public void keepPinVisibleScrollsIntoTheNearestRect() {
        MapView2 view = show("Google");
        view.moveCamera(36.2, -95.9, 12);
        Point pin = view.mapProvider.getPinPoint(0);
        int inset = view.pinLeftInset;
        // Of the two rects, the one ending 10 px left of the pin is nearer, so the pin lands at
        // pin.x - 10 - inset. A rect that already holds the pin then leaves it where it is.
        view.keepPinVisible(0, Arrays.asList(new Rect(0, 0, pin.x - 10, view.getHeight()), new Rect(0, 0, pin.x - 100, view.getHeight())));
        assertEquals(pin.x - 10 - inset, view.mapProvider.getPinPoint(0).x, 1);
        view.keepPinVisible(0, Arrays.asList(new Rect(0, 0, view.getWidth(), view.getHeight())));
        assertEquals(pin.x - 10 - inset, view.mapProvider.getPinPoint(0).x, 1);
    }

    @Test
    public void controllerKeepsCameraAcrossReleasedViewAndSavedState() {
        MapHandler handler = (MapHandler) ActionHandler.CreateHandler("[" + HANDLER + "]");
        show("Google");
        LocationMapController controller = new LocationMapController(activity, handler);
        MapView2 view = (MapView2) controller.createPlaceholderView();
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.moveCamera(36.0, -95.0, 9);
        Bundle state = new Bundle();
        controller.onSaveInstanceState(state);
        controller.releaseMapView();
        // After releaseMapView, the same controller's next placeholder still shows longitude -95.0
        // at zoom 9.
        CameraPosition retained = map((MapView2) controller.createPlaceholderView()).getCameraPosition();
        assertEquals(-95.0, retained.target.longitude, 1e-6);
        assertEquals(9, retained.zoom, 0);

        LocationMapController restored = new LocationMapController(activity, handler);
        MapView2 fresh = (MapView2) restored.createPlaceholderView();
        // The new controller gets the Bundle in onCreate only after its view exists. The saved
        // camera must still reach that view.
        restored.onCreate(state);
        assertEquals(36.0, map(fresh).getCameraPosition().target.latitude, 1e-6);
    }
}
