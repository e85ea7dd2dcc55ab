/*
 * Tests the handler factory and navigation. ActionHandler.CreateHandler parses JSON arrays into
 * typed handlers, navigate goes from a plain activity into NavigationActivity,
 * NavigationHandler.CreateHandler builds handlers by style name, and handlers that carry triggers
 * are not run. Intents are read back from the activity shadow. Where needed, the intent is used to
 * build a NavigationActivity so the test can check which fragment and handler it shows.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationHandlerTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and an empty
     * queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void handlerFromJsonIsShownByNavigationActivity() {
        ActionHandler handler = ActionHandler.CreateHandler("[{\"handler\":\"table\",\"id\":\"home\",\"rows\":[{\"name\":\"Welcome\"}]}]");
        ((NavigationHandler) handler).navigate(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        // Building NavigationActivity from the captured intent shows the handler survives the trip
        // through the extra: its id and row count match the JSON.
        NavigationActivity shown = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        NavigationFragment fragment = (NavigationFragment) shown.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("home", fragment.handler.identifier);
        assertEquals(1, ((TableHandler) fragment.handler).tableRows.size());
    }

    @Test
    public void everyRegisteredNameCreatesItsHandler() {
        // For each name, the created class must equal the ActionTypeAdapters.classFor mapping.
        // Serializing with toJson and parsing back must give the same name and class.
        for (String name : new String[] {"internalBrowser", "externalBrowser", "pdf", "table", "favorites", "map", "app", "locationSettings", "showcase"}) {
            NavigationHandler handler = NavigationHandler.CreateHandler(name, "http://127.0.0.1/feed.json");
            assertSame(name, ActionTypeAdapters.classFor(name), handler.getClass());
            // CreateHandler reads an array, so the single object is wrapped in brackets.
            ActionHandler back = ActionHandler.CreateHandler("[" + handler.toJson() + "]");
            assertEquals(name, back.getHandlerName());
            assertSame(handler.getClass(), back.getClass());
        }
        // Unknown names and malformed JSON give null rather than throwing.
        assertNull(NavigationHandler.CreateHandler("nope", "http://127.0.0.1/"));
        assertNull(ActionHandler.CreateHandler("[{\"handler\":\"nope\"}]"));
        assertNull(ActionHandler.CreateHandler("{not json"));
    }

    @Test
    public void navigateByStyleAndLoadHandler() {
        // navigate by style starts NavigationActivity with handler JSON whose feed URI is the
        // given URL.
        NavigationHandler.navigate("table", "http://127.0.0.1/t.json", activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActionHandler table = ActionHandler.CreateHandler("[" + intent.getStringExtra(NavigationActivity.EXTRA_HANDLER) + "]");
        assertEquals(Uri.parse("http://127.0.0.1/t.json"), table.getFeedUri());

        // The upper-case .PDF extension is still detected as PDF, and loadHandler opens it
        // directly with ACTION_VIEW.
        NavigationHandler pdf = NavigationHandler.CreateHandler("pdf", "http://127.0.0.1/a.PDF");
        NavigationHandler.loadHandler("test", pdf, activity);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(NavigationHandler.isPDF(intent.getData()));
        assertFalse(NavigationHandler.isPDF(Uri.parse("http://127.0.0.1/a.html")));
    }

    @Test
    public void handlerWithTriggersIsNotRun() {
        // A handler with a geofence trigger starts no activity when navigated; it is registered
        // with TriggerActionManager under its id. Location permission is granted first.
        NavigationHandler handler = (NavigationHandler) ActionHandler.CreateHandler("[{\"handler\":\"table\",\"id\":\"a1\","
                + "\"triggers\":[{\"type\":\"geofence\",\"id\":\"t1\",\"radius\":100,\"notifyOnEntry\":true,"
                + "\"coordinates\":[{\"lat\":1.0,\"lng\":2.0}]}]}]");
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        handler.navigate(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(com.lanmetra.util.TriggerActionManager.getInstance().hasAction("a1"));
    }
}
