/*
 * Abstract data-binding base shared by the album item layouts. It holds final references to the
 * album view, button, container and title view that a subclass constructor passes in, plus the
 * view model and progress variables that subclass setters store and its binding pass reads.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.media.MediaAlbumView;
import com.lanmetra.thechurchapp.media.MediaItem;

public abstract class MediaAlbumItemBinding extends ViewDataBinding {

    public final MediaAlbumView albumView;
    public final Button button;
    /**
     * Null in the title layout variant, which passes no container.
     */
    public final LinearLayout container;
    public final TextView titleView;
    protected MediaItem mViewModel;
    /**
     * Written by setProgress in the subclasses and read in their executeBindings as a margin
     * value.
     */
    protected int mProgress;

    protected MediaAlbumItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, MediaAlbumView albumView, Button button, LinearLayout container, TextView titleView) {
        super(bindingComponent, root, localFieldCount);

        this.albumView = albumView;
        this.button = button;
        this.container = container;
        this.titleView = titleView;
    }
}
