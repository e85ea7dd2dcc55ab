package com.lanmetra.thechurchapp.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The album art area of a media item. */
public class MediaAlbumView extends FrameLayout {
    public MediaAlbumView(Context context) {
        super(context);
    }

    public MediaAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
