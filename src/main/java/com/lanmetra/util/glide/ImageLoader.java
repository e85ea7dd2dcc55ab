package com.lanmetra.util.glide;

/**
 * Loads the images of one screen (ImageLoaderFactory gives each screen its own).
 */
public class ImageLoader {
}
