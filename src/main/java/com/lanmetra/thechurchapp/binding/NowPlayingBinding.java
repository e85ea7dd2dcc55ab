/*
 * Abstract data-binding base for the now-playing screen. It keeps final references to the eight
 * views that a subclass constructor hands in, and holds the insets, offset and view model
 * variables that the subclass turns into margins and heights. The subclass supplies the view
 * lookup and the binding pass.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.media.MediaBackgroundView;
import com.lanmetra.thechurchapp.media.MediaBottomControls;
import com.lanmetra.thechurchapp.media.MediaInfoView;
import com.lanmetra.thechurchapp.media.MediaItem;
import com.lanmetra.thechurchapp.media.MediaTopControls;
import com.lanmetra.thechurchapp.media.MediaVideoFrame;

public abstract class NowPlayingBinding extends ViewDataBinding {

    public final MediaBottomControls bottomControls;
    public final MediaBackgroundView background;
    public final ImageView gradientView;
    public final MediaInfoView infoView;
    public final ImageView dimmer;

    /**
     * Inset sizes per side; the subclass reads a null value as zero on every side.
     */
    protected Rect mInsets;
    /**
     * Extra spacing that the subclass adds to every control margin, and twice over to the dimmer
     * and fixed gradient heights.
     */
    protected int mOffset;
    public final MediaTopControls topControls;

    protected MediaItem mViewModel;
    public final MediaVideoFrame videoFrame;
    public final View overlay;

    protected NowPlayingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, MediaBottomControls bottomControls, MediaBackgroundView background, ImageView gradientView, MediaInfoView infoView, ImageView dimmer, MediaTopControls topControls, MediaVideoFrame videoFrame, View overlay) {
        super(bindingComponent, root, localFieldCount);

        this.bottomControls = bottomControls;
        this.background = background;
        this.gradientView = gradientView;
        this.infoView = infoView;
        this.dimmer = dimmer;
        this.topControls = topControls;
        this.videoFrame = videoFrame;
        this.overlay = overlay;
    }
}
