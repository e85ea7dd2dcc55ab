/*
 * Each test starts from reset(), which returns the application, and adds actions built by
 * TriggerActionManagerTest.action; deliverEvent hands a geofence intent to the PendingIntent held
 * by the client() geofencing client and idles the main looper so the receiver and service run.
 * Tests then check what was navigated to, whether the trigger is still in TriggerActionManager,
 * and whether its geofence is still registered with the client.
 */
package com.lanmetra.thechurchapp.api;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.TriggerActionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static com.lanmetra.util.TriggerActionManagerTest.action;
import static com.lanmetra.util.TriggerActionManagerTest.client;
import static com.lanmetra.util.TriggerActionManagerTest.navigated;
import static com.lanmetra.util.TriggerActionManagerTest.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Geofence events reach the TriggerActionManager through the geofence receiver and GeofenceIntentService;
 * a reboot refreshes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerReceiversTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = reset();
    }

    /** Sends a geofence event for "t1" to the PendingIntent the geofencing client was given. */
    private void deliverEvent(int errorCode) throws Exception {
        // The event names only request id t1; the tests pass -1 for a successful event and a
        // geofence status code for an error.
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra(GeofencingEvent.EXTRA_ERROR_CODE, errorCode)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new ArrayList<>(Collections.singletonList("t1")));
        // Sending with code 0 and the event as fill-in intent merges its extras into the
        // PendingIntent's own intent.
        client().getPendingIntent().send(app, 0, event);
        // Idling runs the broadcast and service work queued on the main looper before the asserts
        // read the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEntryNavigatesTheActionAndFinishesTheTrigger() throws Exception {
        TriggerActionManager.getInstance().add(action("\"notifyOnEntry\":true"));

        deliverEvent(-1);

        assertTrue(navigated().contains("page.html"));
        // A one-shot trigger is removed from the manager and its geofence unregistered once its
        // action has run.
        assertFalse(TriggerActionManager.getInstance().hasTrigger("t1"));
        assertFalse(client().getGeofences().containsKey("t1"));
    }

    @Test
    public void aRepeatingTriggerStays() throws Exception {
        TriggerActionManager.getInstance().add(action("\"notifyOnEntry\":true,\"repeats\":true"));

        deliverEvent(-1);

        assertTrue(navigated().contains("page.html"));
        // With repeats set, both the trigger and its geofence survive the event.
        assertTrue(TriggerActionManager.getInstance().hasTrigger("t1"));
        assertTrue(client().getGeofences().containsKey("t1"));
    }

    @Test
    public void anErrorEventExecutesNothing() throws Exception {
        TriggerActionManager.getInstance().add(action("\"notifyOnEntry\":true"));

        deliverEvent(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);

        // An errored event uses nothing up: no navigation, and the trigger is kept.
        assertNull(navigated());
        assertTrue(TriggerActionManager.getInstance().hasTrigger("t1"));
    }

    @Test
    public void bootRegistersThePendingTriggersAgain() {
        TriggerActionManager.getInstance().add(action("\"notifyOnExit\":true"));
        // With the client emptied first, t1 can only be present afterwards if the boot broadcast
        // registered it again.
        client().getGeofences().clear();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(client().getGeofences().containsKey("t1"));
    }

    /** Action "a" + id with trigger "t" + id, whose one flag is given. */
    private static ActionHandler waiting(String id, String flag) {
        ActionHandler action = action("\"" + flag + "\":true");
        // Distinct ids let several one-trigger actions sit in the manager together, as a1 with t1,
        // a2 with t2 and so on.
        action.identifier = "a" + id;
        action.triggers.get(0).identifier = "t" + id;
        return action;
    }

    @Test
    public void bootWithoutPermissionDropsTheWaitingDwellActionsAndKeepsTheEntryOne() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on but fine location is denied, so the boot refresh runs without that permission;
        // the two dwell actions are dropped while the entry one stays pending.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TriggerActionManager.getInstance().add(waiting("1", "notifyOnDwellInside"));
        TriggerActionManager.getInstance().add(waiting("2", "notifyOnDwellInside"));
        TriggerActionManager.getInstance().add(waiting("3", "notifyOnEntry"));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singleton("a3"), TriggerActionManager.getInstance().getPendingActionKeys());
    }
}
