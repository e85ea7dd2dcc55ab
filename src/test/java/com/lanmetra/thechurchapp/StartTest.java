/*
 * Runs the launcher activity end to end under Robolectric: serveTheSetupFeed points a mock
 * instance's setup URL at a TestServer and installs it through MockServiceUrls as the global
 * HttpRequestFactory, the activity is built and set up, and the test polls the main looper until
 * the rendered text contains Welcome. The factory in place when the test object was built is
 * restored after each test.
 */
package com.lanmetra.thechurchapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavik.mocks.MockApplicationInstance;
import com.calsavik.mocks.MockServiceUrls;
import com.lanmetra.testing.TestServer;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.util.HttpRequestFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity, started bare against the stand-in feeds of stubs/backend served on
 * 127.0.0.1, loads the setup feed and shows its root handler. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Read when the test object is built, before serveTheSetupFeed replaces the singleton, so
     * restoreFactory can put the earlier one back.
     */
    private final HttpRequestFactory factory = HttpRequestFactory.Companion.getInstance();

    @After
    public void restoreFactory() {
        HttpRequestFactory.Companion.setInstance(factory);
    }

    /** Serves stubs/backend and points the app's root instance at its setup feed. */
    private static TestServer serveTheSetupFeed() throws Exception {
        TestServer server = new TestServer();
        MockApplicationInstance app = new MockApplicationInstance("HNJB3D");
        app.setMockSetupUrl(server.url("setup_HNJB3D.json"));
        MockServiceUrls mocks = new MockServiceUrls();
        mocks.setApplicationInstance(app);
        HttpRequestFactory.Companion.setInstance(mocks);
        return server;
    }

    @Test
    public void bareStartShowsTheRootHandlerOfTheSetupFeed() throws Exception {
        try (TestServer server = serveTheSetupFeed()) {
            final ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
            // The text is gathered from the whole decor view, so Welcome may come from any visible
            // TextView the root handler shows.
            TestServer.await(() -> screenText(controller.get().getWindow().getDecorView()).contains("Welcome"));

            String screen = screenText(controller.get().getWindow().getDecorView());
            System.out.println("== The Church App shows:\n" + screen
                    + (ShadowToast.getTextOfLatestToast() != null ? "(message) " + ShadowToast.getTextOfLatestToast() + "\n" : ""));
            // The root handler's own feed was fetched, not only the setup feed.
            assertTrue(server.hits.containsKey("/home.json"));
        }
    }

    @Test
    public void setupFeedArrivingAfterTheStateWasSavedIsShownOnReturn() throws Exception {
        try (TestServer server = serveTheSetupFeed()) {
            // Holding the server makes every request wait, so the setup response cannot arrive
            // until the activity has saved its state and stopped.
            server.hold = new CountDownLatch(1);

            ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
            controller.pause().saveInstanceState(new Bundle()).stop();
            server.hold.countDown();
            // A request for the home feed shows the setup feed was handled while the activity was
            // still stopped.
            TestServer.await(() -> server.hits.containsKey("/home.json"));
            controller.restart().start().resume();
            TestServer.await(() -> screenText(controller.get().getWindow().getDecorView()).contains("Welcome"));
        }
    }

    /**
     * Collects the text of visible TextViews depth first, one per line; a hidden view hides its
     * whole subtree and empty texts are left out.
     */
    private static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
