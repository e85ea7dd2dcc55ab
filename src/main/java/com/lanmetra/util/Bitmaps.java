package com.lanmetra.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Bitmaps {

    /** A w x h bitmap of the middle of source, scaled so that it covers the whole size. */
    public static Bitmap centerCrop(Bitmap source, int w, int h) {
        int sw = source.getWidth();
        int sh = source.getHeight();
        int cw = sw;
        int ch = sh;
        if ((long) sw * h > (long) sh * w) {
            cw = sh * w / h;
        } else {
            ch = sw * h / w;
        }
        Rect from = new Rect((sw - cw) / 2, (sh - ch) / 2, (sw + cw) / 2, (sh + ch) / 2);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, from, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static class BitmapOps {

        /** Makes a bitmap; null when there is no memory for it. */
        public interface Factory {
            Bitmap create();
        }

        public static Bitmap create(Factory factory) {
            try {
                return factory.create();
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        /** The bitmap scaled to w x h; null for null. */
        public static Bitmap resize(Bitmap bitmap, int w, int h, boolean filter) {
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, filter);
        }

        /**
         * The drawable drawn into a w x h bitmap (-1: its intrinsic size); null when it has no size.
         * With reuse, a BitmapDrawable of that size gives its own bitmap.
         */
        public static Bitmap fromDrawable(Drawable drawable, int w, int h, boolean reuse) {
            int width = w < 0 ? drawable.getIntrinsicWidth() : w;
            int height = h < 0 ? drawable.getIntrinsicHeight() : h;
            if (width <= 0 || height <= 0) {
                return null;
            }
            if (reuse && drawable instanceof android.graphics.drawable.BitmapDrawable) {
                Bitmap own = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
                if (own.getWidth() == width && own.getHeight() == height) {
                    return own;
                }
            }
            Bitmap result = create(() -> Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            if (result != null) {
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(result));
            }
            return result;
        }

        /** A copy of base with top drawn into where, its colours multiplied by color (alpha included). */
        public static Bitmap overlay(Bitmap base, Bitmap top, Rect where, int color) {
            if (base == null) {
                return null;
            }
            Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            new Canvas(result).drawBitmap(top, null, where, paint);
            return result;
        }
    }
}
