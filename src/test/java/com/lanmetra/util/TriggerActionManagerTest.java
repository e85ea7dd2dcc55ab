/*
 * Exercises the TriggerActionManager singleton against location shadows. Adding an action
 * registers its trigger as a geofence on the shadow GeofencingClient and saves state that a fresh
 * instance restores. Executing a trigger navigates its action and drops it. Expiry, a missing
 * permission, dwell location, lock order and the location soft prompt are checked separately.
 * reset runs before every test, so each starts from a new singleton with no saved state or
 * geofences. The static helpers build actions and read what was navigated.
 */
package com.lanmetra.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.lanmetra.testing.TestServer;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.BootReceiver;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding trigger actions to the TriggerActionManager, and the rules its triggers follow.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerActionManagerTest {

    /**
     * Left open with a trailing comma: action appends the flags and the closing brace, so the
     * flags must hold at least one member or the JSON is invalid.
     */
    static final String TRIGGER = "{\"type\":\"geofence\",\"id\":\"t1\",\"coordinates\":[{\"lat\":45.5,\"lng\":-122.6}],\"radius\":100,";

    /** A fresh manager, no saved state, no geofences; location permission granted. */
    public static Application reset() throws Exception {
        // Nulls the static instance so that the next getInstance builds a new manager.
        dropInstance();
        // commit writes synchronously, so the cleared state is in place before any manager reads
        // it.
        TheChurchApp.getPreferences().edit().clear().commit();
        client().getGeofences().clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    private static void dropInstance() throws Exception {
        // Reaches the private static field by reflection, so renaming that field breaks these
        // tests.
        Field instance = TriggerActionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static GeofencingClient client() {
        return LocationServices.getGeofencingClient(RuntimeEnvironment.getApplication());
    }

    /** Action "a1", an internal browser page, with trigger "t1" whose flags are given as JSON members. */
    public static ActionHandler action(String triggerFlags) {
        return ActionHandler.CreateHandler("[{\"handler\":\"internalBrowser\",\"id\":\"a1\",\"contentUri\":\"http://127.0.0.1/page.html\","
                + "\"triggers\":[" + TRIGGER + triggerFlags + "}]}]");
    }

    /** The handler of the NavigationActivity started next (null when none was started). */
    public static String navigated() {
        // getNextStartedActivity removes the intent it returns, so each start is seen only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Whatever was started must be a NavigationActivity; its handler JSON is what callers
        // search.
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(NavigationActivity.EXTRA_HANDLER);
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = reset();
    }

    @Test
    public void addRegistersTheGeofenceSavesAndANewInstanceRestores() throws Exception {
        // The trigger id becomes the geofence key, and adding also enables BootReceiver.
        TriggerActionManager.getInstance().add(action("\"notifyOnEntry\":true"));

        assertTrue(client().getGeofences().containsKey("t1"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // The new instance has only the saved preferences to go on, so finding t1 mapped to a1
        // shows the state was persisted.
        dropInstance();
        TriggerActionManager restored = TriggerActionManager.getInstance();
        assertEquals("a1", restored.getPendingActionIdForPendingTrigger("t1"));
        // Executing the trigger navigates the browser action and then removes it.
        restored.executeTrigger("t1");
        assertTrue(navigated().contains("http://127.0.0.1/page.html"));
        assertFalse(restored.hasAction("a1"));
    }

    @Test
    public void withoutPermissionNothingIsRegisteredAndTheErrorIsLogged() {
        // Overrides the permission that reset granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        TriggerActionManager.getInstance().add(action("\"notifyOnEntry\":true"));

        assertTrue(client().getGeofences().isEmpty());
        // The first log under the Analytics tag records the geofence error.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("geofence_error"));
    }

    @Test
    public void anExpiredTriggerIsNotAdded() {
        // A trigger whose expiry is already past is dropped when added, leaving no action and no
        // geofence.
        TriggerActionManager.getInstance().add(action("\"notifyOnEntry\":true,\"expiredAt\":\"2001-01-01T00:00:00Z\""));

        assertFalse(TriggerActionManager.getInstance().hasAction("a1"));
        assertTrue(client().getGeofences().isEmpty());
    }

    @Test
    public void aTriggerThatExpiredBeforeItsEventExecutesNothing() {
        ActionHandler action = action("\"notifyOnEntry\":true");
        TriggerActionManager.getInstance().add(action);
        // Expires the trigger one second after it was added. The manager works on this same
        // trigger object, so the change takes effect.
        action.triggers.get(0).expiredAt = new Date(System.currentTimeMillis() - 1000);

        TriggerActionManager.getInstance().executeTrigger("t1");

        // Executing an expired trigger navigates nothing, yet it still removes the action.
        assertNull(navigated());
        assertFalse(TriggerActionManager.getInstance().hasAction("a1"));
    }

    @Test
    public void refreshWaitingForTheTriggerLockHoldsNoActionLock() throws Exception {
        ActionHandler action = action("\"notifyOnEntry\":true");
        TriggerActionManager manager = TriggerActionManager.getInstance();
        manager.add(action);
        action.triggers.get(0).expiredAt = new Date(System.currentTimeMillis() - 1000);
        // Holding pendingTriggerMap's monitor in the block below makes refresh wait on it.
        Field triggers = TriggerActionManager.class.getDeclaredField("pendingTriggerMap");
        triggers.setAccessible(true);
        Thread refresh = new Thread(manager::refresh);
        Thread lookup = new Thread(() -> manager.hasAction("a1"));
        boolean lookupBlocked;
        // held here as executeTrigger holds it on the geofence service's thread before it takes the action map
        synchronized (triggers.get(manager)) {
            refresh.start();
            // Polls until refresh is waiting on that monitor.
            TestServer.await(() -> refresh.getState() == Thread.State.BLOCKED);
            // hasAction runs while refresh is still blocked; if refresh held the action lock while
            // waiting, this lookup would hang.
            lookup.start();
            // Waits up to 5 s; a thread still alive afterwards means the lookup was blocked.
            lookup.join(5000);
            lookupBlocked = lookup.isAlive();
        }
        // Once the monitor is released refresh finishes, removing a1 because its trigger has
        // expired.
        refresh.join();
        lookup.join();
        assertFalse(lookupBlocked);
        assertFalse(manager.hasAction("a1"));
    }

    @Test
    public void dwellInsideFiresWhenTheLocationIsInside() {
        // The location matches the trigger centre exactly, so it lies inside the 100 m radius.
        assertTrue(dwellAt(45.5, -122.6).contains("page.html"));
    }

    @Test
    public void dwellInsideDropsTheActionWhenTheLocationIsOutside() {
        // 46.5 is one degree of latitude, about 111 km, north of the centre and far outside 100 m,
        // so nothing fires and the action is dropped.
        assertNull(dwellAt(46.5, -122.6));
        assertFalse(TriggerActionManager.getInstance().hasAction("a1"));
    }

    private String dwellAt(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The dwell check reads a location, so the GPS provider is enabled before the action is
        // added.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TriggerActionManager.getInstance().add(action("\"notifyOnDwellInside\":true"));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Runs the location callbacks posted to the main looper before checking what was started.
        shadowOf(Looper.getMainLooper()).idle();
        return navigated();
    }

    @Test
    public void refreshSoftPromptsForLocationOnceWhereGeoTriggersNeedIt() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Swaps in an instance that reports geo-trigger support while the permission is denied, so
        // refresh has reason to prompt. The finally block restores the original instance for later
        // tests.
        HttpRequestFactory factory = HttpRequestFactory.Companion.getInstance();
        ApplicationInstance before = factory.getApplicationInstance();
        factory.setApplicationInstance(new ApplicationInstance("HNJB3D") {
            @Override
            public boolean supportsGeoTriggers() {
                return true;
            }
        });
        // An activity is up while the prompt dialog shows, and it is finished afterwards.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            TriggerActionManager.getInstance().refresh();
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Location based notifications", shadowOf(prompt).getTitle().toString());
            prompt.dismiss();

            // A second refresh shows no new dialog: the latest is still the dismissed prompt, so
            // the user is prompted only once.
            TriggerActionManager.getInstance().refresh();
            assertEquals(prompt, ShadowDialog.getLatestDialog());
            assertFalse(prompt.isShowing());
        } finally {
            factory.setApplicationInstance(before);
            activity.finish();
        }
    }
}
