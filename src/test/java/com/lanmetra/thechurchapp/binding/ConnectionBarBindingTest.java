/*
 * Exercises the data-bound connection bar layout under Robolectric. setUp inflates the binding and
 * gives it a visible ConnectionBarData with text and a giving URL, then flushes it, so every test
 * starts from a bound bar. Each test then changes the same data object or the binding variables
 * and calls executePendingBindings before asserting, because changes reach the views only on that
 * flush. Together the tests cover palette colors and margins, which buttons show for which URLs
 * and flags, the expand and collapse toggle, and the navigation each button starts.
 */
package com.lanmetra.thechurchapp.binding;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.ConnectionBarData;
import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionBarBindingTest {
	private Activity activity;
	private ConnectionBarBindingImpl binding;
	private ConnectionBarData data;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		// The FrameLayout only supplies layout params during inflation; with attachToParent false
		// the bar is not added to it.
		binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.connection_bar, new FrameLayout(activity), false);
		data = new ConnectionBarData();
		data.setText("Live now");
		data.setGivingUrl("http://127.0.0.1/give");
		data.setVisible(true);
		binding.setConnectionBar(data);
		// Without this flush the views would still show layout defaults when the first assertion
		// runs.
		binding.executePendingBindings();
	}

	/**
	 * The collapsed and expanded heights are set on the card's first child, not on cardView
	 * itself; tests expect 56 when collapsed and WRAP_CONTENT when expanded.
	 */
	private int height() {
		return ((ViewGroup) binding.cardView).getChildAt(0).getLayoutParams().height;
	}

	@Test
	public void showsTheDataInThePaletteColors() {
		ColorPalette palette = new ColorPalette();
		palette.primary = "#112233";
		palette.primaryAccent = "#FFFFFF";
		palette.block = "#445566";
		binding.setColorPalette(palette);
		// The rect's top value of 24 must end up as the root layout's top margin, checked below.
		binding.setMargins(new Rect(0, 24, 0, 0));
		binding.executePendingBindings();

		assertEquals("Live now", binding.titleText.getText().toString());
		assertEquals(0xFFFFFFFF, binding.titleText.getCurrentTextColor());
		assertEquals(0xFF445566, binding.givingButton.getBackgroundTintList().getDefaultColor());
		// The card background is the primary color with alpha 0xE6, so "#112233" becomes
		// 0xE6112233; a change of opacity must update this literal.
		assertEquals(0xE6112233, ((ColorDrawable) binding.cardView.getBackground()).getColor());
		assertEquals(24, ((ViewGroup.MarginLayoutParams) binding.rootLayout.getLayoutParams()).topMargin);
		// The bar has not been expanded, so its content keeps the fixed collapsed height.
		assertEquals(56, height());
	}

	@Test
	public void showsButtonsOnlyWithTheirUrlsAndTheBarOnlyWhenVisible() {
		// From setUp the giving URL is set, the website URL is unset and the bar is not
		// expandable, so only the giving button shows and the arrow is hidden.
		assertEquals(View.VISIBLE, binding.rootLayout.getVisibility());
		assertEquals(View.VISIBLE, binding.givingButton.getVisibility());
		assertEquals(View.GONE, binding.websiteButton.getVisibility());
		assertEquals(View.GONE, binding.expandArrow.getVisibility());

		// The data object is changed in place and only flushed, so ConnectionBarData must notify
		// the binding itself; setConnectionBar is not called again.
		data.setWebsiteUrl("http://127.0.0.1/site");
		data.setGivingUrl(null);
		data.setExpandable(true);
		binding.executePendingBindings();
		assertEquals(View.VISIBLE, binding.websiteButton.getVisibility());
		assertEquals(View.GONE, binding.givingButton.getVisibility());
		assertEquals(View.VISIBLE, binding.expandArrow.getVisibility());

		// Turning visibility off hides the whole root as GONE, not only its children.
		data.setVisible(false);
		binding.executePendingBindings();
		assertEquals(View.GONE, binding.rootLayout.getVisibility());
	}

	@Test
	public void arrowExpandsAndToggleCollapses() {
		data.setExpandable(true);
		binding.executePendingBindings();
		// While collapsed, the toggle is not clickable, so only the arrow can expand the bar.
		assertFalse(binding.expandToggle.isClickable());

		// The click handler writes the expanded flag back into the data object, which then drives
		// height, arrow rotation and toggle clickability.
		binding.expandArrow.performClick();
		binding.executePendingBindings();
		assertTrue(data.getExpanded());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, height());
		// The arrow is rotated 180 degrees when expanded and returns to 0 when collapsed.
		assertEquals(180f, binding.expandArrow.getRotation(), 0);
		assertTrue(binding.expandToggle.isClickable());

		binding.expandToggle.performClick();
		binding.executePendingBindings();
		assertFalse(data.getExpanded());
		assertEquals(56, height());
		assertEquals(0f, binding.expandArrow.getRotation(), 0);
	}

	@Test
	public void buttonsNavigateWhatTheDataHolds() {
		data.setWebsiteUrl("http://127.0.0.1/site");
		data.mediaDownloads = NavigationHandler.CreateHandler("internalBrowser", "http://127.0.0.1/downloads");
		data.statusPage = NavigationHandler.CreateHandler("internalBrowser", "http://127.0.0.1/status");
		binding.executePendingBindings();

		// The two arrays are parallel: the button at index i must start a navigation whose handler
		// JSON contains the local host followed by urls[i], so their orders must match.
		View[] buttons = {binding.givingButton, binding.mediaDownloadsButton, binding.websiteButton, binding.statusPageButton};
		String[] urls = {"/give", "/downloads", "/site", "/status"};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity started by its own click.
			String handler = shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationActivity.EXTRA_HANDLER);
			assertTrue(handler, handler.contains("http://127.0.0.1" + urls[i]));
		}
	}
}
