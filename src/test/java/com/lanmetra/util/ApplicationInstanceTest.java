/*
 * Checks that downloading the setup feed passes its flags and trigger actions into the app.
 * ServedInstance points ApplicationInstance's setup URL at a TestServer. The test serves a JSON
 * with supportsGeoTriggers and one geofence trigger action, starts downloadSetupFeed and waits for
 * onLoaded. Afterwards the instance reports geo-trigger support, and the TriggerActionManager
 * singleton holds the action by its id.
 */
package com.lanmetra.util;

import android.Manifest;

import com.lanmetra.testing.TestServer;
import com.lanmetra.thechurchapp.api.AppLoadCallback;
import com.lanmetra.thechurchapp.dataObjects.AppLoadContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInstanceTest {

    /**
     * Overrides only getSetupUrl, so the rest of ApplicationInstance's loading runs unchanged
     * against the local server.
     */
    static class ServedInstance extends ApplicationInstance {
        final String url;

        ServedInstance(String url) {
            super("HNJB3D");
            this.url = url;
        }

        @Override
        protected String getSetupUrl() {
            return url;
        }
    }

    @Test
    public void setupFeedHandsItsTriggerActionsToTheTriggerActionManager() throws Exception {
        // Granted first, because the trigger manager registers geofences only with this
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try (TestServer server = new TestServer()) {
            server.put("setup.json", 200, "{\"supportsGeoTriggers\":true,\"triggerActions\":[{\"handler\":\"table\",\"id\":\"feed-a\","
                    + "\"triggers\":[{\"type\":\"geofence\",\"id\":\"feed-t\",\"radius\":100,\"notifyOnEntry\":true,"
                    + "\"coordinates\":[{\"lat\":1.0,\"lng\":2.0}]}]}]}");
            // The callback may run on another thread, so the flag is atomic and polled with await.
            final AtomicBoolean loaded = new AtomicBoolean();
            ApplicationInstance instance = new ServedInstance(server.url("setup.json"));
            instance.downloadSetupFeed(new AppLoadCallback() {
                @Override
                public void onLoaded(ApplicationInstance instance) {
                    loaded.set(true);
                }

                @Override
                public void onLoadFailed(ApplicationInstance instance, AppLoadContext context, Exception exception) {
                    // A failed load throws an AssertionError carrying the cause instead of setting
                    // the flag, so the wait cannot succeed.
                    throw new AssertionError(exception);
                }
            });
            TestServer.await(loaded::get);
            assertTrue(instance.supportsGeoTriggers());
            assertTrue(TriggerActionManager.getInstance().hasAction("feed-a"));
        }
    }
}
