/*
 * A plain FrameLayout with the constructors Android needs for code and for layout inflation; it
 * adds no behaviour.
 */
package com.lanmetra.thechurchapp.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The now playing screen's top controls. */
public class MediaTopControls extends FrameLayout {
    public MediaTopControls(Context context) {
        super(context);
    }

    public MediaTopControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
