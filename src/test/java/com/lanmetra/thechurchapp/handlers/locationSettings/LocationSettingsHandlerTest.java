/*
 * Checks which outcome LocationSettingsHandler.navigate reaches. Without the location feature it
 * toasts "Not supported", and with a non-Activity context it does nothing. A missing fine-location
 * permission is requested with code 2. With the permission granted, it opens the app's details
 * settings, or toasts an error when no activity resolves that intent. setUp declares the location
 * feature so each test starts on a supported device and changes only what it checks.
 */
package com.lanmetra.thechurchapp.handlers.locationSettings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsHandlerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Declared here so that only the last test, which turns the feature off, takes the
        // unsupported path.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
    }

    @Test
    public void withPermissionOpensTheAppSettings() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built like the intent the handler is expected to start; filterEquals compares action,
        // data, categories and component but not extras.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        // Registering a resolver lets the shadow package manager find a settings activity for this
        // intent. Without it, as in the next test, the handler toasts instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, info);
        new LocationSettingsHandler().navigate(activity);
        assertTrue(settings.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void withPermissionButNoSettingsScreenSaysSo() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new LocationSettingsHandler().navigate(activity);
        assertEquals("Unable to show settings for application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionAsksForIt() {
        new LocationSettingsHandler().navigate(activity);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void outsideAnActivityItStops() {
        // The application context is not an Activity, so the handler neither requests the
        // permission nor toasts.
        new LocationSettingsHandler().navigate(activity.getApplication());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutLocationItIsNotSupported() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, false);
        new LocationSettingsHandler().navigate(activity);
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
    }
}
