/*
 * Checks that a showcase handler opens an AlertDialog, whether it is navigated directly or given
 * to NavigationActivity. The dialog's title is the handler's title, and its view lists the body
 * text followed by one button per item. Clicking an item that carries a handler dismisses the
 * dialog and starts NavigationActivity for that nested handler.
 */
package com.lanmetra.widgets.showcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseContentHandlerTest {

    @Test
    public void promptShowsItsItemsAndAButtonNavigatesItsHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // There are two items: Events carries a nested table handler, and Later has none.
        NavigationHandler showcase = (NavigationHandler) ActionHandler.CreateHandler("[{\"handler\":\"showcase\",\"title\":\"Welcome\",\"body\":\"Join us\","
                + "\"items\":[{\"title\":\"Events\",\"handler\":{\"handler\":\"table\",\"id\":\"events\"}},{\"title\":\"Later\"}]}]");
        showcase.navigate(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(dialog).getTitle());
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        // The three children are the body TextView at 0, then the Events and Later buttons.
        assertEquals(3, layout.getChildCount());
        assertEquals("Join us", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Later", ((Button) layout.getChildAt(2)).getText().toString());

        layout.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds the nested handler as JSON, so the test looks only for its id.
        assertTrue(intent.getStringExtra(NavigationActivity.EXTRA_HANDLER).contains("\"id\":\"events\""));
    }

    @Test
    public void navigationActivityGivenAShowcaseShowsItsPrompt() {
        // The extra is a single handler object, not the array that CreateHandler takes.
        Intent intent = new Intent().putExtra(NavigationActivity.EXTRA_HANDLER, "{\"handler\":\"showcase\",\"title\":\"Welcome\",\"body\":\"Join us\","
                + "\"items\":[{\"title\":\"Later\"}]}");
        Robolectric.buildActivity(NavigationActivity.class, intent).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(dialog).getTitle());
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        // With only one item, the Later button is child 1, right after the body.
        assertEquals("Later", ((Button) layout.getChildAt(1)).getText().toString());
    }
}
