/*
 * Robolectric tests of the mock instance's setup download: each test serves the HNJB3D setup feed
 * from a TestServer, installs a MockServiceUrls bound to the mock as the global
 * HttpRequestFactory, then downloads and idles the looper until the callback reports success or
 * failure. The factory is a process-wide singleton, so tearDown puts a fresh HttpRequestFactory
 * back for the tests that follow.
 */
package com.calsavik.mocks;

import com.lanmetra.testing.TestServer;
import com.lanmetra.thechurchapp.api.AppLoadCallback;
import com.lanmetra.thechurchapp.dataObjects.AppLoadContext;
import com.lanmetra.thechurchapp.handlers.favorites.FavoritesType;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.util.ApplicationInstance;
import com.lanmetra.util.HttpRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MockApplicationInstanceTest {

    private TestServer server;
    private MockApplicationInstance mock;
    private ApplicationInstance loaded;
    private Exception failure;

    /**
     * Records the outcome in loaded or failure, the two fields download polls, so a test that
     * downloads twice must clear whichever field the first run set; failures are also checked to
     * come from the mock during setup.
     */
    private final AppLoadCallback callback = new AppLoadCallback() {
        @Override
        public void onLoaded(ApplicationInstance instance) {
            loaded = instance;
        }

        @Override
        public void onLoadFailed(ApplicationInstance instance, AppLoadContext context, Exception exception) {
            assertSame(mock, instance);
            assertEquals(AppLoadContext.Setup, context);
            failure = exception;
        }
    };

    @Before
    public void setUp() throws IOException {
        server = new TestServer();
        mock = new MockApplicationInstance("HNJB3D");
        mock.setMockSetupUrl(server.url("setup_HNJB3D.json"));
        MockServiceUrls factory = new MockServiceUrls();
        factory.setApplicationInstance(mock);
        HttpRequestFactory.Companion.setInstance(factory);
    }

    @After
    public void tearDown() {
        server.close();
        HttpRequestFactory.Companion.setInstance(new HttpRequestFactory());
    }

    /**
     * Returns as soon as either field is set, or fails when TestServer.await gives up after 10 s.
     */
    private void download() {
        mock.downloadSetupFeed(callback);
        TestServer.await(() -> loaded != null || failure != null);
    }

    @Test
    public void setupFeedFillsTheInstance() {
        download();
        assertSame(mock, loaded);
        assertEquals("guest-HNJB3D", mock.getGuestToken());
        assertEquals(server.base() + "/favorites.json", mock.getFavoritesUrl());
        assertEquals(0xFF1E3A5F, ApplicationInstance.getThemePalette().getPrimaryColor());
        assertEquals(server.base() + "/home.json", ((TableHandler) mock.getRootHandler()).getFeedUri().toString());
        assertEquals(server.base() + "/favorites.json", new MockFavoritesHandler(FavoritesType.All).getFeedUri().toString());
        assertEquals(1, mock.getSetupAttemptCount());
    }

    @Test
    public void httpErrorAndUnreadableFeedFail() {
        server.put("setup_HNJB3D.json", 500, "down");
        download();
        server.put("setup_HNJB3D.json", 200, "{\"guestToken\":");
        // Without this reset the second download would return at once on the first run's failure
        // instead of waiting for its own.
        failure = null;
        download();
        // Both runs failed, one on a 500 status and one on a truncated JSON body, and each still
        // counts as a setup attempt.
        assertNull(loaded);
        assertEquals(2, mock.getSetupAttemptCount());
    }

    @Test
    public void setupPastTheAttemptLimitFetchesNothing() {
        mock.setSetupAttemptLimit(1);
        download();
        loaded = null;
        download();
        // With a limit of 1 the second download fails with this message, and the server saw the
        // setup path only once, so the limit is checked before any request is made.
        assertEquals("Mock setup call limit exceeded", failure.getMessage());
        assertEquals(1, (int) server.hits.get("/setup_HNJB3D.json"));
    }

    @Test
    public void mockUrlsOverrideTheFeedsAndCCCCCCIsAContainerApp() {
        mock.setMockGuestToken("guest");
        mock.setMockSessionUrl("http://127.0.0.1/session");
        mock.setMockStructureUrl("http://127.0.0.1/structure");
        download();
        assertEquals("guest", mock.getGuestToken());
        assertEquals("http://127.0.0.1/session", mock.getSessionUrl());
        assertEquals("http://127.0.0.1/structure", mock.getStructureUrl());
        assertFalse(mock.isContainerApp());

        MockApplicationInstance container = new MockApplicationInstance("CCCCCC");
        // The CCCCCC key alone does not make isContainerApp true; it turns true only once the
        // instance is bound to the current factory.
        assertFalse(container.isContainerApp());
        HttpRequestFactory.Companion.getInstance().setApplicationInstance(container);
        assertTrue(container.isContainerApp());
    }
}
