/*
 * Binds a MediaItem to a media control bar. It keeps the play button's accessibility description
 * in step with the playback state and gives the seek bar negative margins from two dimension
 * resources. setMedia and observed changes to the item set bit 1, and invalidateAll sets bit 4.
 * executeBindings takes and clears those bits under the lock before updating views. The item is
 * registered as local field 0, so its change notifications reach onMediaChanged.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmetra.thechurchapp.media.MediaItem;
import com.lanmetra.util.PlaybackState;
import com.lanmetra.util.ViewBindingAdapters;
import com.subsplashconsulting.s_HNJB3D.R;

public class MediaControlsBindingImpl extends MediaControlsBindingBase {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Fills slots 2 to 8 from view ids; the constructor uses slot 0 as the root layout and
		// slot 1 as the play button.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.seek_bar, 2);
		sViewsWithIds.put(R.id.now_playing_scrub_indicator, 3);
		sViewsWithIds.put(R.id.media_playback_speed, 4);
		sViewsWithIds.put(R.id.nowplaying_rewind, 5);
		sViewsWithIds.put(R.id.nowplaying_play_loading, 6);
		sViewsWithIds.put(R.id.nowplaying_forward, 7);
		sViewsWithIds.put(R.id.media_action_menu_button, 8);
	}
	// views
	private final RelativeLayout rootLayout;
	// property tracking
	private long dirtyFlags = -1L;

	public MediaControlsBindingImpl(DataBindingComponent bindingComponent, View root_) {
		this(bindingComponent, root_, mapBindings(bindingComponent, root_, 9, sIncludes, sViewsWithIds));
	}
	private MediaControlsBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
		// Passes null for containerLayout, so that base field is null in this binding.
		super(bindingComponent, root_, 1
				, (ImageButton) bindings[8]
				, null
				, (Button) bindings[4]
				, (View) bindings[3]
				, (ImageButton) bindings[7]
				, (ImageButton) bindings[1]
				, (ProgressBar) bindings[6]
				, (ImageButton) bindings[5]
				, (View) bindings[2]
		);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.playButton.setTag(null);
		setRootTag(root_);
		invalidateAll();
	}

	/**
	 * Variable id 1 sets the media and 9 the playback speed. The Integer is unboxed, so a null
	 * speed throws NullPointerException.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (1 == variableId) {
			setMedia((MediaItem) variable);
		} else if (9 == variableId) {
			setPlaybackSpeed((Integer) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
	public void setMedia(MediaItem media_) {
		updateRegistration(0, media_);
		this.media = media_;
		synchronized (this) {
			dirtyFlags |= 1L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}
	/**
	 * Stores the speed without setting a dirty bit or requesting a rebind.
	 */
	public void setPlaybackSpeed(int playbackSpeed_) {
		this.playbackSpeed = playbackSpeed_;
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onMediaChanged((MediaItem) object, fieldId);
		}
		return false;
	}
	/**
	 * Only field id 0 of the item marks it dirty; other field ids return false.
	 */
	private boolean onMediaChanged(MediaItem media_, int fieldId) {
		switch (fieldId) {

			case 0: {
				synchronized (this) {
					dirtyFlags |= 1L;
				}
				return true;
			}

		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		MediaItem media = this.media;
		String nowPlayingPlayButtonContentDescription = null;
		boolean mediaPaused = false;
		PlaybackState mediaPlaybackState = null;

		// 0x5 covers a new or changed item (bit 1) and a full refresh (bit 4).
		if ((dirtyFlags & 0x5L) != 0) {
			if ((media) != null) {
				mediaPlaybackState = media.getPlaybackState();
			}

			// A null item, or any state other than Paused, counts as not paused and gets the pause
			// description; only Paused gets the play description.
			mediaPaused = mediaPlaybackState == PlaybackState.Paused;
			if((dirtyFlags & 0x5L) != 0) {
				if(mediaPaused) {
					dirtyFlags |= 0x10L;
				}
				else {
					dirtyFlags |= 0x8L;
				}
			}

			if(mediaPaused) {
				nowPlayingPlayButtonContentDescription = this.playButton.getResources().getString(R.string.exo_controls_play_description);
			}
			else {
				nowPlayingPlayButtonContentDescription = this.playButton.getResources().getString(R.string.exo_controls_pause_description);
			}
		}

		if ((dirtyFlags & 0x5L) != 0) {
			// setContentDescription is guarded for API level 4 and above.
			if (getBuildSdkInt() >= 4) {
				this.playButton.setContentDescription(nowPlayingPlayButtonContentDescription);
			}
		}

		// Runs only on a full refresh. The last two arguments are the offset dimensions negated
		// after truncation, so an offset of 16.7 px becomes 16 and is passed as -16.
		if ((dirtyFlags & 0x4L) != 0) {
			ViewBindingAdapters.setMargins(this.seekBar,
					0, 0, 0, (int) this.seekBar.getResources().getDimension(R.dimen.nowplaying_ui_bottom_controls_margin_offset_left) * -1, (int) this.seekBar.getResources().getDimension(R.dimen.nowplaying_ui_bottom_controls_margin_offset_right) * -1);
		}
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets only bit 4, which both masks in executeBindings include.
	 */
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}
}
