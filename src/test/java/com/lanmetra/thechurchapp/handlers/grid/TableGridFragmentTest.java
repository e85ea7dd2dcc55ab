/*
 * Checks how a "table" handler, passed as JSON in NavigationActivity's intent, is laid out as a
 * ListView whose cell rows each hold one view per column, and how display options change that
 * layout. Each test calls show, which rebuilds the activity and stores it and its list in fields.
 * dimen and the assertions read those fields, so show must run first. The tests cover column count
 * and widths, cell margins, the grid, stacked and rows styles, overlaid text, what a click on a
 * cell does, and when a refresh builds a new adapter.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A table handler navigated from JSON, shown by NavigationActivity at the window's width (mdpi: 1 dp = 1 px).
 */
@RunWith(RobolectricTestRunner.class)
public class TableGridFragmentTest {

    /**
     * Only Welcome carries a handler, so its cell is the one a click can navigate. Events carries
     * a date for the date key, and Third carries a position that the rows style shows. With two
     * columns these three rows fill list children 1 and 2.
     */
    private static final String ROWS = "\"rows\":[{\"name\":\"Welcome\",\"alt\":\"Hi\",\"handler\":{\"handler\":\"internalBrowser\",\"contentUri\":\"http://127.0.0.1/w.html\"}},"
            + "{\"name\":\"Events\",\"date\":\"2026-12-27T10:00:00Z\"},{\"name\":\"Third\",\"position\":3}]";

    /**
     * Both fields are set by show and replaced on every call, so a test that calls show twice
     * reads the second activity.
     */
    private NavigationActivity activity;
    private ListView list;

    /** Shows the three rows with the display options given; returns the list's first row of cells. */
    private ViewGroup show(String options) {
        // The options text is spliced in as the value of displayOptions, so it must itself be a
        // JSON object; "{}" gives the defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra(NavigationActivity.EXTRA_HANDLER, "{\"handler\":\"table\"," + ROWS + ",\"displayOptions\":" + options + "}");
        // setup() takes the activity through create, start and resume, so the fragment's list has
        // laid out its children before show reads them.
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.table_list);
        // The cell rows begin at child 1: child 1 holds Welcome and Events, and child 2 holds
        // Third.
        return (ViewGroup) list.getChildAt(1);
    }

    private static TextView text(View cell, int id) {
        return (TextView) cell.findViewById(id);
    }

    /**
     * Returns pixels; at mdpi these equal the dp values, so they compare directly with layout
     * widths and margins.
     */
    private float dimen(int id) {
        return activity.getResources().getDimension(id);
    }

    @Test
    public void showsRowsInColumnsAndAClickNavigatesTheRowsHandler() {
        // In the default window a maxWidth of 160 gives two columns of exactly 160 px.
        ViewGroup first = show("{\"itemOptions\":{\"maxWidth\":160}}");

        assertEquals(3, list.getChildCount());
        assertEquals(2, first.getChildCount());
        assertEquals(160, first.getChildAt(0).getLayoutParams().width);
        assertEquals("Welcome", text(first.getChildAt(0), R.id.row_name).getText().toString());
        assertEquals("Events", text(first.getChildAt(1), R.id.row_name).getText().toString());

        // Clicking Welcome starts a new NavigationActivity whose handler JSON is Welcome's own
        // handler, recognised here by its content file name.
        first.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getStringExtra(NavigationActivity.EXTRA_HANDLER).contains("w.html"));

        // Events has no handler, so its click shows the content error toast and starts nothing.
        // getNextStartedActivity already consumed the earlier intent, so null here means there was
        // no new start.
        first.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.error_handler_content), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theLastRowsSpareCellsAreEmptyAndDisabled() {
        show("{\"itemOptions\":{\"maxWidth\":160}}");
        // Third alone fills the last cell row, and the second column is padding.
        ViewGroup last = (ViewGroup) list.getChildAt(2);

        assertEquals("Third", text(last.getChildAt(0), R.id.row_name).getText().toString());
        View empty = last.getChildAt(1);
        // The padding cell is disabled, has no click listener and hides its content container, so
        // it keeps its column's space without showing or reacting.
        assertFalse(empty.isEnabled());
        assertFalse(empty.hasOnClickListeners());
        assertEquals(View.GONE, empty.findViewById(R.id.row_container).getVisibility());
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void columnsFollowTheMaxWidthAndTheContentWidthRatio() {
        // 1000 px / 400 = 2.5, and three cells appear, so the column count rounds up and each cell
        // gets about 333 px, under maxWidth.
        assertEquals(3, show("{\"itemOptions\":{\"maxWidth\":400}}").getChildCount());

        // half the width for content: 2 columns of 250 px, the rest in gutters (83 px, twice before the first)
        ViewGroup first = show("{\"contentWidthRatio\":0.5,\"itemOptions\":{\"maxWidth\":300}}");
        // 1000 px × 0.5 leaves 500 px of content; 500/300 rounds up to 2 columns of 250 px each.
        assertEquals(2, first.getChildCount());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) first.getChildAt(0).getLayoutParams();
        assertEquals(250, params.width);
        // A start margin of 166 is two 83 px gutters, and the end margin is one.
        assertEquals(166, params.getMarginStart());
        assertEquals(83, params.getMarginEnd());
        assertEquals(4f, ((CardView) first.getChildAt(0).findViewById(R.id.row_indicator)).getRadius(), 0f);
    }

    @Test
    public void gridShowsTheDateKeyAndStackedHidesIt() {
        // In the default grid style the dated Events cell shows its day of month in the key, with
        // the month visible, on a square indicator card at the standard elevation.
        View events = show("{\"itemOptions\":{\"maxWidth\":160}}").getChildAt(1);
        assertEquals("27", text(events, R.id.row_dayOfMonth).getText().toString());
        assertEquals(View.VISIBLE, text(events, R.id.row_month).getVisibility());
        assertEquals(0f, ((CardView) events.findViewById(R.id.row_indicator)).getRadius(), 0f);
        assertEquals(dimen(R.dimen.list_cell_indicator_elevation), events.findViewById(R.id.row_indicator).getElevation(), 0f);
        // The name's start margin uses the grid dimension; the int cast matches how layout params
        // store it.
        assertEquals((int) dimen(R.dimen.list_grid_cell_text_below_margin), ((ViewGroup.MarginLayoutParams) text(events, R.id.row_name).getLayoutParams()).getMarginStart());

        // The stacked style keeps the same cell but hides the day key and switches the name margin
        // to the stacked dimension.
        events = show("{\"style\":\"stacked\",\"itemOptions\":{\"maxWidth\":160}}").getChildAt(1);
        assertEquals(View.GONE, text(events, R.id.row_dayOfMonth).getVisibility());
        assertEquals((int) dimen(R.dimen.list_stacked_cell_text_below_margin), ((ViewGroup.MarginLayoutParams) text(events, R.id.row_name).getLayoutParams()).getMarginStart());
    }

    @Test
    public void rowsStyleShowsRowCellsWithSeparatorsAndFlatKeys() {
        // In the theme palette, primary becomes the list container's background (checked below as
        // green) and primaryAccent becomes the row name colour (checked as red).
        ViewGroup first = show("{\"style\":\"rows\",\"palettes\":{\"theme\":{\"primary\":\"#00FF00\",\"primaryAccent\":\"#FF0000\"}},\"itemOptions\":{\"maxWidth\":160}}");
        View welcome = first.getChildAt(0);
        View events = first.getChildAt(1);

        // The rows layout has no overlay name view, takes the fixed rows cell height and carries a
        // separator border.
        assertNull(welcome.findViewById(R.id.grid_indicator_name));
        assertEquals((int) dimen(R.dimen.list_rows_cell_height), welcome.getLayoutParams().height);
        assertTrue(welcome.findViewById(R.id.item_separator_border) != null);
        // Welcome's indicator is elevated, while the dated Events key lies flat.
        assertEquals(dimen(R.dimen.list_cell_indicator_elevation), welcome.findViewById(R.id.row_indicator).getElevation(), 0f);
        assertEquals(0f, events.findViewById(R.id.row_indicator).getElevation(), 0f);
        // Third's position 3 is shown as text in the last cell row.
        assertEquals("3", text(list.getChildAt(2), R.id.row_position).getText().toString());
        assertEquals(Color.RED, text(welcome, R.id.row_name).getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w700dp-h800dp")
    public void overlaidTextIsSizedByTheCellWidth() {
        // A 700 px window with maxWidth 700 gives a single 700 px column. The overlay text
        // position moves the name out of row_name into the indicator's overlaid name view and
        // shows the tint.
        View welcome = show("{\"itemOptions\":{\"maxWidth\":700,\"textPosition\":\"overlay\"}}").getChildAt(0);

        assertEquals(View.GONE, text(welcome, R.id.row_name).getVisibility());
        assertEquals("Welcome", text(welcome, R.id.grid_indicator_name).getText().toString());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.indicator_tint).getVisibility());
        // A cell this wide takes the large overlay title and subtitle sizes.
        assertEquals(dimen(R.dimen.list_cell_text_overlay_title_size_large), text(welcome, R.id.grid_indicator_name).getTextSize(), 0f);
        assertEquals(dimen(R.dimen.list_cell_text_overlay_subtitle_size_large), text(welcome, R.id.grid_indicator_alt).getTextSize(), 0f);
    }

    @Test
    public void aChangedScreenSizeBuildsANewAdapter() {
        show("{}");
        // The fragment is looked up in content_frame so that onRefresh can be called directly.
        NavigationFragment fragment = (NavigationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Object adapter = list.getAdapter();
        fragment.onRefresh();
        // A refresh at the same screen size keeps the same adapter.
        assertEquals(adapter, list.getAdapter());

        // Switching the qualifiers to a 480×320 dp screen makes the next refresh build a new
        // adapter; assertNotSame checks identity.
        RuntimeEnvironment.setQualifiers("w480dp-h320dp");
        fragment.onRefresh();
        assertNotSame(adapter, list.getAdapter());
    }
}
