/*
 * Glide transformation that crops a bitmap to the fixed width and height given at construction,
 * via Bitmaps.centerCrop, and ignores the target size Glide passes in. Width and height, with the
 * base id, drive equality, hashing and the disk-cache key.
 */
package com.lanmetra.util.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.lanmetra.util.Bitmaps;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class SizedCropTransform extends TransformationBase implements Transformation<Bitmap> {

    private int width;
    private int height;

    private BitmapPool bitmapPool;

    public SizedCropTransform(Context context, int width, int height) {
        this(Glide.get(context).getBitmapPool(), width, height);
    }

    public SizedCropTransform(BitmapPool bitmapPool, int width, int height) {
        this.bitmapPool = bitmapPool;
        this.width = width;
        this.height = height;
        this.transformId = 1;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result is wrapped with the pool so Glide can
        // recycle it.
        return BitmapResource.obtain(Bitmaps.centerCrop(resource.get(), width, height), bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        super.updateDiskCacheKey(messageDigest);
        // hashCode already folds in transformId, width and height, so that single int is what
        // tells sizes apart in the key.
        messageDigest.update(ByteBuffer.allocate(32).putInt(hashCode()).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SizedCropTransform) {
            SizedCropTransform other = (SizedCropTransform) obj;
            return width == other.width && height == other.height;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return ((super.hashCode() * 31) + width) * 31 + height;
    }
}
