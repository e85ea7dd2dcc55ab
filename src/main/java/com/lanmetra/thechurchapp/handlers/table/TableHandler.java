/*
 * A table screen handler whose rows come from its JSON "rows" or from a feed. loadRows downloads
 * the feed, parses it as another TableHandler with this handler's Gson builder, and copies over
 * only its rows; the feed's display options and other fields are dropped. Each outcome runs the
 * callback exactly once, so a caller can always hide its loading state.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.ListDisplayOptions;
import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.grid.TableGridFragment;
import com.lanmetra.util.HttpRequestFactory;
import com.lanmetra.util.download.NetworkTaskCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A table of rows, shown by TableGridFragment; its rows are in its JSON, or in its feed (JSON with "rows").
 */
public class TableHandler extends NavigationHandler {

    private static final String TAG = "TableHandler";

    @Expose
    @SerializedName("rows")
    public List<TableRow> tableRows;

    /**
     * Starts as an empty ListDisplayOptions, so getThemePalette has options to read when the JSON
     * has no "displayOptions".
     */
    @Expose
    public ListDisplayOptions displayOptions = new ListDisplayOptions();

    public ColorPalette getThemePalette() {
        return displayOptions.getPalette("theme");
    }

    @Override
    public NavigationFragment createFragment() {
        return new TableGridFragment(this);
    }

    /**
     * Loads tableRows from the feed, then runs done on the main looper (also when loading failed).
     */
    public void loadRows(final Runnable done) {
        HttpRequestFactory.create(new NetworkTaskCallback() {
            @Override
            public void onComplete(byte[] data, int status, Map<String, String> headers, boolean cached) {
                TableHandler feed = null;
                try {
                    // A status of 400 or above, or a missing body, leaves feed null and counts as
                    // a failure. For example, a 404 leads to loadDataFailed(LoadResult.NONE).
                    if (status < 400 && data != null) {
                        feed = createGsonBuilder().create().fromJson(new String(data, StandardCharsets.UTF_8), TableHandler.class);
                    }
                } catch (JsonParseException ex) {
                    // Unreadable JSON is logged here and then treated as a failure below, because
                    // feed stays null.
                    Log.e(TAG, "Unreadable feed: " + getFeedUri(), ex);
                }

                if (feed != null) {
                    // If the feed has no "rows", this sets tableRows to null.
                    tableRows = feed.tableRows;
                } else {
                    loadDataFailed(LoadResult.NONE);
                }
                done.run();
            }

            @Override
            public void onError(Exception ex) {
                loadDataFailed(LoadResult.NONE);
                done.run();
            }

            // Cancelling is not treated as a failure: the rows stay as they were.
            @Override
            public void onCancelled() {
                done.run();
            }
        }).download(getFeedUri().toString());
    }
}
