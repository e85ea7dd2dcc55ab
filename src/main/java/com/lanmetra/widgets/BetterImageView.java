package com.lanmetra.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view the launch screen shows its images in. */
public class BetterImageView extends ImageView {
    public BetterImageView(Context context) {
        super(context);
    }

    public BetterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
