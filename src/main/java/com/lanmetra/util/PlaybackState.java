package com.lanmetra.util;

/** Where a media item's playback stands. */
public enum PlaybackState {
	Stopped,
	Playing,
	Paused
}
