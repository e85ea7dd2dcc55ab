/*
 * A plain FrameLayout with the constructors Android needs for code and for layout inflation; it
 * adds no behaviour.
 */
package com.lanmetra.thechurchapp.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The now playing screen's title and details. */
public class MediaInfoView extends FrameLayout {
    public MediaInfoView(Context context) {
        super(context);
    }

    public MediaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
