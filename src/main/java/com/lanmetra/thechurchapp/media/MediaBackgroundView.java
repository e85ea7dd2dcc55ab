/*
 * A plain FrameLayout with the two constructors Android uses, one for code and one for layouts; it
 * adds no behaviour of its own.
 */
package com.lanmetra.thechurchapp.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The backdrop behind the now playing screen. */
public class MediaBackgroundView extends FrameLayout {
    public MediaBackgroundView(Context context) {
        super(context);
    }

    public MediaBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
