/*
 * A plain FrameLayout with the constructors Android needs for code and for layout inflation; it
 * adds no behaviour.
 */
package com.lanmetra.thechurchapp.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that holds the video. */
public class MediaVideoFrame extends FrameLayout {
    public MediaVideoFrame(Context context) {
        super(context);
    }

    public MediaVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
