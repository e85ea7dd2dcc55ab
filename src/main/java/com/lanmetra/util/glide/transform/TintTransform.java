/*
 * Glide transformation that repaints every pixel of a bitmap in one color while keeping each
 * pixel's alpha, so a shape survives but its colors become the tint. The output matches the source
 * size, not Glide's target size, and comes from the BitmapPool when possible. The color, with the
 * base id, drives equality, hashing and the disk-cache key.
 */
package com.lanmetra.util.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TintTransform extends TransformationBase implements Transformation<Bitmap> {

    private int color;
    private BitmapPool bitmapPool;

    public TintTransform(Context context, int color) {
        this(Glide.get(context).getBitmapPool(), color);
    }

    public TintTransform(BitmapPool bitmapPool, int color) {
        this.bitmapPool = bitmapPool;
        this.color = color;
        this.transformId = 1;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap original = resource.get();
        int width = original.getWidth();
        int height = original.getHeight();
        // getConfig can return null, so ARGB_8888 is the fallback.
        Bitmap.Config config = original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888;

        // A null from the pool means no reusable bitmap fits, so a new one is allocated.
        Bitmap transformedBitmap = bitmapPool.get(width, height, config);
        if (transformedBitmap == null) {
            transformedBitmap = Bitmap.createBitmap(width, height, config);
        }

        Canvas canvas = new Canvas(transformedBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Under SRC_IN the filter color is the source and the bitmap pixel the destination, so
        // each output pixel is the tint scaled by that pixel's alpha; a pixel at half alpha
        // becomes the tint at half opacity.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(original, 0, 0, paint);

        return BitmapResource.obtain(transformedBitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        super.updateDiskCacheKey(messageDigest);
        // Only the color is added after the base id.
        messageDigest.update(ByteBuffer.allocate(32).putInt(color).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TintTransform) {
            TintTransform other = (TintTransform) obj;
            return color == other.color;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + color;
    }
}
