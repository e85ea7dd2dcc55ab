/*
 * Produces an outWidth x outHeight bitmap showing a centered crop of the source scaled to fill it,
 * with rounded corners; a corner whose flag bit is set is filled square instead. transform first
 * paints an opaque white mask, a rounded rectangle plus square patches, then draws the source with
 * SRC_IN so pixels survive only where the mask is. The output bitmap comes from the Glide
 * BitmapPool when one fits. radius and cornerFlags, with the base transformId, feed equality,
 * hashing and the disk-cache key, so differently shaped results are cached apart.
 */
package com.lanmetra.util.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends TransformationBase implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;
    private int cornerFlags;

    public RoundedCornersTransform(Context context, float radius, int cornerFlags) {
        this(Glide.get(context).getBitmapPool(), radius, cornerFlags);
    }

    public RoundedCornersTransform(BitmapPool bitmapPool, float radius, int cornerFlags) {
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.cornerFlags = cornerFlags;
        // Id 2 marks this kind in the base key; SizedCropTransform and TintTransform both use 1.
        this.transformId = 2;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap original = resource.get();
        // getConfig can return null; falling back to ARGB_8888 keeps an alpha channel, which the
        // mask step below relies on.
        Bitmap.Config config = original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888;

        // A null from the pool means no reusable bitmap fits, so a new one is allocated.
        Bitmap result = bitmapPool.get(outWidth, outHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, config);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, outWidth, outHeight);

        paint.setAntiAlias(true);

        // Clear canvas
        canvas.drawARGB(0, 0, 0, 0);

        // Mask body using rounded rect
        paint.setColor(Color.WHITE);
        // The full rounded rectangle is the base mask; each set flag bit below paints a radius x
        // radius square over one corner to undo its rounding: 1 bottom-left, 2 bottom-right, 4
        // top-left, 8 top-right.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);

        // Mask bottom corners
        if ((cornerFlags & 1) == 1) {
            canvas.drawRect(new RectF(0, outHeight - radius, radius, outHeight), paint);
        }
        if ((cornerFlags & 2) == 2) {
            canvas.drawRect(new RectF(outWidth - radius, outHeight - radius, outWidth, outHeight), paint);
        }

        // Mask top corners
        if ((cornerFlags & 4) == 4) {
            canvas.drawRect(new RectF(0, 0, radius, radius), paint);
        }
        if ((cornerFlags & 8) == 8) {
            canvas.drawRect(new RectF(outWidth - radius, 0, outWidth, radius), paint);
        }

        // Calculate source
        float targetRatio = (float) outWidth / outHeight;
        int sourceWidth = original.getWidth();
        int sourceHeight = original.getHeight();

        // Shrinks the source rectangle to the target aspect ratio, keeping as much of the source
        // as fits. Example: target 200x100 (ratio 2) on a 400x400 source gives newHeight 200,
        // which fits, so the crop is 400x200; target 100x200 (ratio 0.5) on a 300x100 source gives
        // newWidth 50, so the crop is 50x100.
        if (targetRatio >= 1) {
            float newHeight = sourceWidth / targetRatio;
            if (newHeight <= sourceHeight) {
                sourceHeight = (int) newHeight;
            } else {
                sourceWidth = (int) (sourceHeight * targetRatio);
            }
        } else {
            float newWidth = sourceHeight * targetRatio;
            if (newWidth <= sourceWidth) {
                sourceWidth = (int) newWidth;
            } else {
                sourceHeight = (int) (sourceWidth / targetRatio);
            }
        }

        // The crop is centered by trimming equal margins; right and bottom mirror left and top, so
        // an odd leftover makes the crop one pixel wider or taller than computed. For the 400x400
        // case, top is 100 and bottom 300.
        int sourceLeft = (int) ((original.getWidth() - sourceWidth) / 2f);
        int sourceTop = (int) ((original.getHeight() - sourceHeight) / 2f);
        int sourceRight = original.getWidth() - sourceLeft;
        int sourceBottom = original.getHeight() - sourceTop;

        Rect sourceRect = new Rect(sourceLeft, sourceTop, sourceRight, sourceBottom);

        // Draw original image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the scaled source only where the mask is opaque, so everything outside the
        // rounded shape stays transparent.
        canvas.drawBitmap(original, sourceRect, rect, paint);

        // Wrapping with the pool lets Glide put the bitmap back into it when the resource is
        // released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        super.updateDiskCacheKey(messageDigest);
        // Corner flags and then radius follow the base id, so a change to either yields a
        // different cache entry.
        messageDigest.update(ByteBuffer.allocate(32).putInt(cornerFlags).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) obj;
            // Only radius and flags are compared; transformId is fixed for this class.
            return (radius == other.radius && cornerFlags == other.cornerFlags);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // radius is truncated for hashing, so 8.2 and 8.9 hash alike while equals still tells them
        // apart.
        return ((super.hashCode() * 31) + (int) radius) * 31 + cornerFlags;
    }
}
