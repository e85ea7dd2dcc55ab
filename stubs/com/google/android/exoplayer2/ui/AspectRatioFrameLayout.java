// Stand-in for ExoPlayer UI's AspectRatioFrameLayout: a plain frame; it lays its child out as given
// whatever the resize mode.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, unlike ExoPlayer, which sizes its child by this mode.
     */
    public void setResizeMode(int resizeMode) {
    }
}
