/*
 * Checks that an app handler built from JSON with the enableLocation command, navigated from an
 * activity whose package manager reports the location feature, ends in a permission request with
 * request code 2.
 */
package com.lanmetra.thechurchapp.handlers.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHandlerTest {

    @Test
    public void enableLocationReachesTheLocationSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);

        NavigationHandler.navigate((NavigationHandler) ActionHandler.CreateHandler("[{\"handler\":\"app\",\"command\":\"enableLocation\"}]"), activity);
        // Code 2 is what this command uses; the browser's location permission result is answered
        // with code 1 in BrowserFragmentTest.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
