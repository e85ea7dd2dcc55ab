/*
 * Holds a media item, a playback speed and the views of a media control bar for a concrete binding
 * subclass to fill in. The constructor forwards the binding component, root and observed field
 * count to ViewDataBinding and stores each view, which stays fixed for the binding's life.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.media.MediaItem;

public abstract class MediaControlsBindingBase extends ViewDataBinding {

	// variables
	protected MediaItem media;
	protected int playbackSpeed;

	// views
	public final ImageButton menuButton;
	public final LinearLayout containerLayout;
	public final Button playbackSpeedButton;
	public final View scrubIndicator;
	public final ImageButton forwardButton;
	public final ImageButton playButton;
	public final ProgressBar loadingIndicator;
	public final ImageButton rewindButton;
	public final View seekBar;

	/**
	 * The subclass passes null for containerLayout, so that field can be null.
	 */
	protected MediaControlsBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageButton menuButton, LinearLayout containerLayout, Button playbackSpeedButton, View scrubIndicator, ImageButton forwardButton, ImageButton playButton, ProgressBar loadingIndicator, ImageButton rewindButton, View seekBar) {
		super(bindingComponent, root_, localFieldCount);
		this.menuButton = menuButton;
		this.containerLayout = containerLayout;
		this.playbackSpeedButton = playbackSpeedButton;
		this.scrubIndicator = scrubIndicator;
		this.forwardButton = forwardButton;
		this.playButton = playButton;
		this.loadingIndicator = loadingIndicator;
		this.rewindButton = rewindButton;
		this.seekBar = seekBar;
	}
}
