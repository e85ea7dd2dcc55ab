package com.lanmetra.thechurchapp.media;

import android.databinding.BaseObservable;

import com.lanmetra.util.PlaybackState;

/** The media the player shows; the bindings follow its playback state. */
public class MediaItem extends BaseObservable {
    private PlaybackState playbackState = PlaybackState.Stopped;

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
        notifyChange();
    }
}
