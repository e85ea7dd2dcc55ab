/*
 * Checks that the header layouts show HeaderItem fields and binding variables, and that they
 * follow later changes to the same item. The static inflate helper is also used by
 * MediaBindingTest. It inflates against the application context and a parent it does not attach
 * to. The last test switches to a sw600dp configuration and checks that the layouts then resolve
 * to a second generated binding class.
 */
package com.lanmetra.thechurchapp.binding;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeaderBindingTest {

	/**
	 * The generic result is an unchecked cast to whatever type the caller assigns it to; a wrong
	 * layout or binding type fails with ClassCastException at that assignment.
	 */
	static <T extends ViewDataBinding> T inflate(int layoutId) {
		Context context = RuntimeEnvironment.getApplication();
		return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, new FrameLayout(context), false);
	}

	private static HeaderItem item(String title, String subtitle) {
		HeaderItem item = new HeaderItem();
		item.setTitle(title);
		item.setSubtitle(subtitle);
		return item;
	}

	@Test
	public void headerShowsItsItemAndFollowsItsChanges() {
		HeaderBinding binding = inflate(R.layout.header);
		HeaderItem item = item("Welcome", null);
		binding.setHeaderItem(item);
		binding.setTextColor(0xFF102030);
		// The value given to setIconResId is checked below as the background color of the root's
		// second child.
		binding.setIconResId(0xFF405060);
		binding.executePendingBindings();
		// The title view is read as the first child of headerContent rather than through its own
		// field.
		TextView title = (TextView) binding.headerContent.getChildAt(0);
		assertEquals("Welcome", title.getText().toString());
		assertEquals(0xFF102030, title.getCurrentTextColor());
		// With a null subtitle the divider icon is visible; once a subtitle is set it becomes
		// GONE.
		assertEquals(View.VISIBLE, binding.dividerIcon.getVisibility());
		View iconCircle = ((ViewGroup) binding.getRoot()).getChildAt(1);
		assertEquals(0xFF405060, ((ColorDrawable) iconCircle.getBackground()).getColor());

		// The item is changed after binding, so the view update relies on HeaderItem notifying its
		// binding.
		item.setSubtitle("Sunday");
		binding.executePendingBindings();
		assertEquals("Sunday", binding.subtitleView.getText().toString());
		assertEquals(View.GONE, binding.dividerIcon.getVisibility());
	}

	@Test
	public void headerItemFollowsItsTitle() {
		HeaderItemBinding binding = inflate(R.layout.header_item);
		HeaderItem item = item("Events", "This week");
		binding.setHeader(item);
		binding.executePendingBindings();
		assertEquals("This week", binding.subtitle.getText().toString());

		item.setTitle("Groups");
		binding.executePendingBindings();
		assertEquals("Groups", binding.title.getText().toString());
	}

	@Test
	public void profileHeaderShowsTheActionOnlyWithASecondaryItem() {
		ProfileHeaderBinding binding = inflate(R.layout.profile_header);
		binding.setHeaderItem(item("Jo", "Member"));
		binding.executePendingBindings();
		assertEquals("Jo", binding.titleView.getText().toString());
		// With no secondary item bound, the action button is GONE.
		assertEquals(View.GONE, binding.actionButton.getVisibility());

		binding.setSecondaryItem(item("Edit", null));
		binding.executePendingBindings();
		assertEquals(View.VISIBLE, binding.actionButton.getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletsGetTheSecondConfiguration() {
		// Under sw600dp, header resolves to HeaderCopyBinding and profile_header to
		// ProfileHeaderCopyBinding; the assignment on the next line would throw ClassCastException
		// otherwise.
		assertTrue(inflate(R.layout.header) instanceof HeaderCopyBinding);
		ProfileHeaderCopyBinding profile = inflate(R.layout.profile_header);
		profile.setSecondaryItem(item("Edit", null));
		profile.executePendingBindings();
		assertEquals(View.VISIBLE, profile.actionButton.getVisibility());
	}
}
