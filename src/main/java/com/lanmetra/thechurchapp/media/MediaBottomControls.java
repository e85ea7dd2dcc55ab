/*
 * A plain FrameLayout with the two constructors Android uses, one for code and one for layouts; it
 * adds no behaviour of its own.
 */
package com.lanmetra.thechurchapp.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The now playing screen's bottom controls. */
public class MediaBottomControls extends FrameLayout {
    public MediaBottomControls(Context context) {
        super(context);
    }

    public MediaBottomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
