/*
 * Tests the install-referrer path: the receiver is fed referrer strings whose utm_content holds
 * URL-safe Base64 JSON handler lists, and the queued handler should surface when
 * NavigationActivity starts; NavigationHandler and ActionHandler are also checked on such strings.
 * SapCampaignSession is global, so tearDown switches it off.
 */
package com.lanmetra.thechurchapp.api;

import android.content.Intent;
import android.net.Uri;

import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SapCampaignTrackingReceiverTest {

    private static String sap(String json) {
        // The URL-safe alphabet avoids + and /, characters that carry meaning in a query string.
        return Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static void receive(String referrer) {
        new SapCampaignTrackingReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
    }

    @After
    public void tearDown() {
        SapCampaignSession.setActive(false);
    }

    @Test
    public void lanmetraReferrerQueuesItsHandlersOnceAndNavigationActivityRunsThem() {
        receive("utm_source=LanMetra&utm_content=" + sap("[{\"handler\":\"table\",\"id\":\"sap1\"}]"));
        // The second referrer, with a lower-case source, must not lead to a second start: only
        // sap1 is started.
        receive("utm_source=lanmetra&utm_content=" + sap("[{\"handler\":\"table\",\"id\":\"sap2\"}]"));
        assertTrue(SapCampaignSession.isActive());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra(NavigationActivity.EXTRA_HANDLER, "{\"handler\":\"locationSettings\"}");
        // Starting with a handler already in the extras still lets the queued campaign handler
        // start next.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, start).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getStringExtra(NavigationActivity.EXTRA_HANDLER).contains("\"id\":\"sap1\""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreadableSapHandlersGiveNone() {
        // Text that is not Base64 and a list whose one handler type is unknown both give an empty
        // list, without throwing.
        assertEquals(0, NavigationHandler.getSapHandlersFromBase64String("%%not base64%%").size());
        assertEquals(0, NavigationHandler.getSapHandlersFromBase64String(sap("[{\"handler\":\"nope\"}]")).size());
        ActionHandler item = ActionHandler.createSapActionItem(Uri.parse("lanmetra://sap?handler=" + sap("[{\"handler\":\"map\",\"id\":\"m\"}]")));
        assertEquals("m", item.identifier);
    }
}
