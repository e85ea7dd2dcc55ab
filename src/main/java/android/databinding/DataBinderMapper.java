/*
 * Maps between layout resource ids, the root tags the binding layouts carry and the generated
 * binding classes. A single-root layout is matched first on its id and then on the inflated root
 * view's tag, and the tag picks the configuration variant (default, landscape or sw600dp). Merge
 * layouts get their binding from the views array alone. getLayoutId goes the other way, from tag
 * to id, and convertBrIdToString turns a BR id into its property name.
 */
package android.databinding;

import android.view.View;

import com.lanmetra.thechurchapp.binding.ConnectionBarBindingImpl;
import com.lanmetra.thechurchapp.binding.HeaderBinding;
import com.lanmetra.thechurchapp.binding.HeaderCopyBinding;
import com.lanmetra.thechurchapp.binding.HeaderItemBinding;
import com.lanmetra.thechurchapp.binding.ImageViewPairBindingImpl;
import com.lanmetra.thechurchapp.binding.LaunchScreenBinding;
import com.lanmetra.thechurchapp.binding.MediaAlbumTextBinding;
import com.lanmetra.thechurchapp.binding.MediaAlbumTitleBinding;
import com.lanmetra.thechurchapp.binding.MediaControlsAltBinding;
import com.lanmetra.thechurchapp.binding.MediaControlsBinding;
import com.lanmetra.thechurchapp.binding.MediaControlsBindingImpl;
import com.lanmetra.thechurchapp.binding.MediaPlayerBinding;
import com.lanmetra.thechurchapp.binding.NowPlayingLayoutBinding;
import com.lanmetra.thechurchapp.binding.ProfileHeaderBinding;
import com.lanmetra.thechurchapp.binding.ProfileHeaderCopyBinding;
import com.lanmetra.thechurchapp.binding.QuadImageBindingImpl;
import com.subsplashconsulting.s_HNJB3D.R;

/** Layout id <-> root tag <-> binding class, as the data-binding compiler writes it. */
class DataBinderMapper {
	static final int TARGET_MIN_SDK = 16;

	/** Root tags of the binding layouts ({@code <folder>/<name>_0}), with their layout ids. */
	private static final String[] TAGS = {
			"layout/connection_bar_0",
			"layout/header_0", "layout-sw600dp/header_0",
			"layout/header_item_0",
			"layout/image_view_pair_0",
			"layout/launch_screen_0",
			"layout/media_album_text_0",
			"layout/media_album_title_0",
			"layout/media_controls_0", "layout-land/media_controls_0", "layout-sw600dp/media_controls_0",
			"layout/media_player_0",
			"layout/now_playing_layout_0",
			"layout/profile_header_0", "layout-sw600dp/profile_header_0",
			"layout/quad_image_0"
	};
	/**
	 * Parallel to TAGS: entry i is the layout id of TAGS[i], so both arrays must keep the same
	 * order and length (16). A variant repeats its layout's id; for example, the three
	 * media_controls tags all give R.layout.media_controls.
	 */
	private static final int[] LAYOUT_IDS = {
			R.layout.connection_bar,
			R.layout.header, R.layout.header,
			R.layout.header_item,
			R.layout.image_view_pair,
			R.layout.launch_screen,
			R.layout.media_album_text,
			R.layout.media_album_title,
			R.layout.media_controls, R.layout.media_controls, R.layout.media_controls,
			R.layout.media_player,
			R.layout.now_playing_layout,
			R.layout.profile_header, R.layout.profile_header,
			R.layout.quad_image
	};
	/** Names of the BR ids, indexed by id. */
	private static final String[] BR_NAMES = {
			"_all", "viewModel", "connectionBar", null, "margins", null, null, null, "expandable", "progress",
			"title", null, null, "textColor", "secondaryItem", null, "hasSubtitle", "subtitle", "headerItem",
			"colorPalette", null, "text", "iconResId"
	};

	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// The tag is read before the switch because the variants of a layout differ only by it; a
		// null tag matches none of the strings below.
		Object tag = view.getTag();
		switch (layoutId) {
			case R.layout.connection_bar:
				if ("layout/connection_bar_0".equals(tag)) return new ConnectionBarBindingImpl(bindingComponent, view);
				break;
			// Two variants give two classes: "layout/header_0" builds HeaderBinding and
			// "layout-sw600dp/header_0" builds HeaderCopyBinding.
			case R.layout.header:
				if ("layout/header_0".equals(tag)) return new HeaderBinding(bindingComponent, view);
				if ("layout-sw600dp/header_0".equals(tag)) return new HeaderCopyBinding(bindingComponent, view);
				break;
			case R.layout.header_item:
				if ("layout/header_item_0".equals(tag)) return new HeaderItemBinding(bindingComponent, view);
				break;
			case R.layout.launch_screen:
				if ("layout/launch_screen_0".equals(tag)) return new LaunchScreenBinding(bindingComponent, view);
				break;
			case R.layout.media_album_text:
				if ("layout/media_album_text_0".equals(tag)) return new MediaAlbumTextBinding(bindingComponent, view);
				break;
			case R.layout.media_album_title:
				if ("layout/media_album_title_0".equals(tag)) return new MediaAlbumTitleBinding(bindingComponent, view);
				break;
			case R.layout.media_controls:
				if ("layout/media_controls_0".equals(tag)) return new MediaControlsBindingImpl(bindingComponent, view);
				if ("layout-land/media_controls_0".equals(tag)) return new MediaControlsBinding(bindingComponent, view);
				if ("layout-sw600dp/media_controls_0".equals(tag)) return new MediaControlsAltBinding(bindingComponent, view);
				break;
			case R.layout.profile_header:
				if ("layout/profile_header_0".equals(tag)) return new ProfileHeaderBinding(bindingComponent, view);
				if ("layout-sw600dp/profile_header_0".equals(tag)) return new ProfileHeaderCopyBinding(bindingComponent, view);
				break;
			// Unknown ids give null rather than an exception, and so do the merge layouts that the
			// View[] overload serves.
			default:
				return null;
		}
		// Reached only when the id is known but its tag matches none of that layout's variants,
		// e.g. R.layout.header with the tag "layout-land/header_0". The message names the layout
		// by its resource entry name.
		throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
	}

	/** The layouts whose {@code <merge>} root gives several views. */
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		// There is no tag check here: a merge layout has no single root view to carry one, so the
		// id alone picks the class.
		switch (layoutId) {
			case R.layout.image_view_pair:
				return new ImageViewPairBindingImpl(bindingComponent, views);
			case R.layout.media_player:
				return new MediaPlayerBinding(bindingComponent, views);
			case R.layout.now_playing_layout:
				return new NowPlayingLayoutBinding(bindingComponent, views);
			case R.layout.quad_image:
				return new QuadImageBindingImpl(bindingComponent, views);
		}
		return null;
	}

	public int getLayoutId(String tag) {
		// A linear scan that returns the first match; a null or unknown tag falls through to 0.
		// Example: "layout-sw600dp/profile_header_0" sits at index 14, so it gives LAYOUT_IDS[14],
		// which is R.layout.profile_header.
		for (int i = 0; i < TAGS.length; i++) {
			if (TAGS[i].equals(tag)) {
				return LAYOUT_IDS[i];
			}
		}
		return 0;
	}

	public String convertBrIdToString(int id) {
		// Ids outside 0..22 give null, and so do the gaps in the table: 21 gives "text", 3 gives
		// null and 23 gives null.
		return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
	}
}
