/*
 * Checks a table handler whose JSON gives only a feedUri: the rows are fetched from the local
 * TestServer after the activity starts. Each test therefore waits with TestServer.await before
 * asserting. On success the list's adapter holds rows parsed from the feed and the loading
 * indicator is hidden. On an HTTP error a toast appears and no adapter is set.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanmetra.testing.TestServer;
import com.lanmetra.thechurchapp.handlers.browser.BrowserHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.grid.GridCellAdapter;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A table whose JSON has no rows loads them from its feed.
 */
@RunWith(RobolectricTestRunner.class)
public class TableHandlerTest {

    /**
     * setup() returns before the feed arrives, so callers must wait for its effect.
     */
    private NavigationActivity show(String feedUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra(NavigationActivity.EXTRA_HANDLER, "{\"handler\":\"table\",\"feedUri\":\"" + feedUri + "\"}");
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    @Test
    public void rowsComeFromTheFeed() throws Exception {
        try (TestServer server = new TestServer()) {
            NavigationActivity activity = show(server.url("home.json"));
            final ListView list = (ListView) activity.findViewById(R.id.table_list);
            // The adapter is set only once the feed is parsed, so a non-null adapter marks the
            // load as done.
            TestServer.await(() -> list.getAdapter() != null);

            TableRow welcome = (TableRow) ((GridCellAdapter<?>) list.getAdapter()).getItem(0);
            assertEquals("Welcome", welcome.getName());
            // The expected content URI is built by the same server, so the check holds whatever
            // port the server listens on.
            assertEquals(server.url("welcome.html"), ((BrowserHandler) welcome.getHandler()).getContentUri().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        }
    }

    @Test
    public void aFailedFeedSaysTheContentIsUnavailable() throws Exception {
        try (TestServer server = new TestServer()) {
            // Serves a 500 status so the feed load fails.
            server.put("table.json", 500, "oops");
            NavigationActivity activity = show(server.url("table.json"));
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals(activity.getString(R.string.error_content_is_unavailable), ShadowToast.getTextOfLatestToast());
            // A failed feed leaves the list without any adapter.
            assertNull(((ListView) activity.findViewById(R.id.table_list)).getAdapter());
        }
    }
}
