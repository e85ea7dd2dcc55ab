package com.lanmetra.util.glide;

import android.support.v4.app.Fragment;

/**
 * Creates the ImageLoader of a screen.
 */
public class ImageLoaderFactory {

    public static ImageLoader create(Fragment fragment) {
        return new ImageLoader();
    }
}
