/*
 * Covers the media layouts: play button descriptions driven by playback state, alternative layouts
 * chosen by orientation and smallest width, progress, inset and offset values turned into margins
 * and heights, and layouts whose views sit directly in the parent. Most tests reuse
 * HeaderBindingTest.inflate for detached inflation. inflateInto attaches to a given parent
 * instead, which the layouts that add several children straight to that parent need. Every view
 * check follows executePendingBindings.
 */
package com.lanmetra.thechurchapp.binding;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmetra.thechurchapp.media.MediaItem;
import com.lanmetra.util.PlaybackState;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaBindingTest {

	private static ViewGroup.MarginLayoutParams margins(View view) {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	/**
	 * attachToParent is true, so a layout with several top-level views places all of them into
	 * parent; the now-playing test counts them there.
	 */
	private static <T extends ViewDataBinding> T inflateInto(FrameLayout parent, int layoutId) {
		return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, true);
	}

	@Test
	public void playButtonDescriptionFollowsThePlaybackState() {
		MediaControlsBindingImpl binding = HeaderBindingTest.inflate(R.layout.media_controls);
		MediaItem media = new MediaItem();
		media.setPlaybackState(PlaybackState.Paused);
		binding.setMedia(media);
		binding.executePendingBindings();
		assertEquals("Play", binding.playButton.getContentDescription());
		// In the default configuration the seek bar has a margin of -8 on both sides.
		assertEquals(-8, margins(binding.seekBar).leftMargin);
		assertEquals(-8, margins(binding.seekBar).rightMargin);

		// The description names the action a tap would take: Paused shows "Play", Playing shows
		// "Pause".
		media.setPlaybackState(PlaybackState.Playing);
		binding.executePendingBindings();
		assertEquals("Pause", binding.playButton.getContentDescription());
	}

	@Test
	public void mediaControlsHaveALandscapeAndATabletConfiguration() {
		// The "+" prefix adds landscape to the current qualifiers. The setting persists for the
		// rest of the test until it is replaced below.
		RuntimeEnvironment.setQualifiers("+land");
		MediaControlsBinding land = HeaderBindingTest.inflate(R.layout.media_controls);
		// The landscape binding takes its item through setViewModel. A new MediaItem with no state
		// set already gives "Pause".
		land.setViewModel(new MediaItem());
		land.executePendingBindings();
		assertEquals("Pause", land.playButton.getContentDescription());
		assertSame(land.containerLayout, land.playButton.getParent());

		// Without the "+" prefix these qualifiers replace the landscape ones, so this inflation
		// resolves to the portrait tablet layout.
		RuntimeEnvironment.setQualifiers("sw600dp-port");
		assertTrue(HeaderBindingTest.inflate(R.layout.media_controls) instanceof MediaControlsAltBinding);
	}

	@Test
	public void albumProgressBecomesAMargin() {
		MediaAlbumTextBinding text = HeaderBindingTest.inflate(R.layout.media_album_text);
		// The same progress of 30 becomes the album view's right margin in the text layout and its
		// bottom margin in the title layout.
		text.setProgress(30);
		text.executePendingBindings();
		assertEquals(30, margins(text.albumView).rightMargin);

		MediaAlbumTitleBinding title = HeaderBindingTest.inflate(R.layout.media_album_title);
		title.setProgress(30);
		title.executePendingBindings();
		assertEquals(30, margins(title.albumView).bottomMargin);
	}

	@Test
	public void nowPlayingInsetsAndOffsetBecomeMarginsAndHeights() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		NowPlayingLayoutBinding binding = inflateInto(parent, R.layout.now_playing_layout);
		// Attaching places 8 views directly in the parent.
		assertEquals(8, parent.getChildCount());
		parent.layout(0, 0, 400, 1000);
		// The rect is left 1, top 2, right 3, bottom 4, and the offset is 10. Each margin below is
		// a base value plus the offset plus the matching inset. For example, the bottom controls
		// get 16 + 10 + 4 = 30 at the bottom and 8 + 10 + 1 = 19 on the left.
		binding.setInsets(new Rect(1, 2, 3, 4));
		binding.setOffset(10);
		binding.executePendingBindings();

		ViewGroup.MarginLayoutParams bottom = margins(binding.bottomControls);
		assertEquals(10, bottom.topMargin);
		assertEquals(16 + 10 + 4, bottom.bottomMargin);
		assertEquals(8 + 10 + 1, bottom.leftMargin);
		assertEquals(8 + 10 + 3, bottom.rightMargin);
		assertEquals(8 + 10 + 2, margins(binding.topControls).topMargin);
		assertEquals(120 + 10, margins(binding.infoView).bottomMargin);
		// The dimmer height counts the offset twice plus 200 plus the top inset: 20 + 200 + 2 =
		// 222. The gradient is expected at 430 whatever the inputs.
		assertEquals(2 * 10 + 200 + 2, binding.dimmer.getLayoutParams().height);
		assertEquals(430, binding.gradientView.getLayoutParams().height);
	}

	@Test
	public void mergeLayoutsBindAllTheirRoots() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		MediaPlayerBinding player = inflateInto(parent, R.layout.media_player);
		// The player binding's root is aspectFrame, yet subtitles sit directly in parent, so the
		// binding still reaches views outside its root.
		assertSame(player.aspectFrame, player.getRoot());
		assertSame(player.aspectFrame, player.surfaceView.getParent());
		assertSame(parent, player.subtitles.getParent());

		// The image pair and quad layouts likewise put their views straight into the parent, and
		// the binding still exposes them.
		ImageViewPairBindingImpl pair = inflateInto(parent, R.layout.image_view_pair);
		assertSame(parent, pair.secondView.getParent());
		QuadImageBindingImpl quad = inflateInto(parent, R.layout.quad_image);
		assertSame(parent, quad.fourthImage.getParent());
	}

	@Test
	public void launchScreenIsTheActivityContent() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// setContentView makes the layout the activity's content and returns its binding. Both
		// images are visible by default.
		LaunchScreenBinding binding = DataBindingUtil.setContentView(activity, R.layout.launch_screen);
		binding.executePendingBindings();
		assertEquals(View.VISIBLE, binding.logoImage.getVisibility());
		assertEquals(View.VISIBLE, binding.headerImage.getVisibility());
		assertSame(binding.layout, binding.logoImage.getParent());
	}
}
