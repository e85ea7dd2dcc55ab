/*
 * Abstract data-binding base for a video player layout. It holds final references to its
 * aspect-ratio frame, subtitle view and surface view, plus view model and resize mode variables
 * for a subclass's binding pass.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.lanmetra.thechurchapp.media.MediaItem;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    public final AspectRatioFrameLayout aspectFrame;
    public final SubtitleView subtitles;
    protected MediaItem mViewModel;
    protected int mResizeMode;

    protected VideoPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AspectRatioFrameLayout aspectFrame, SubtitleView subtitles, SurfaceView surfaceView) {
        super(bindingComponent, root, localFieldCount);

        this.aspectFrame = aspectFrame;
        this.subtitles = subtitles;
        this.surfaceView = surfaceView;
    }

    /**
     * Declared after the constructor but, being final, assigned exactly once inside it.
     */
    public final SurfaceView surfaceView;
}
