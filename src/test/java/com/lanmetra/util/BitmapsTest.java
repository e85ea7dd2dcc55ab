/*
 * Checks Bitmaps.BitmapOps with real pixel drawing in native graphics mode. It covers building a
 * bitmap from a drawable, resizing, and overlaying one bitmap in a rectangle of another with a
 * translucent paint colour. It also checks the null results for absent or sizeless input.
 */
package com.lanmetra.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapsTest {

    /**
     * A w×h ARGB_8888 bitmap filled with one colour.
     */
    private static Bitmap filled(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** What MapView2.createPinDrawable does: a pin from its drawable, a resized logo laid over it half seen. */
    @Test
    public void pinGetsResizedLogoOverlaid() {
        // -1, -1 keep the drawable's own 20×30 size, as the result height of 30 below shows.
        Bitmap pin = Bitmaps.BitmapOps.fromDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), filled(20, 30, Color.RED)), -1, -1, false);
        Bitmap logo = Bitmaps.BitmapOps.resize(filled(4, 4, Color.BLUE), 10, 10, true);
        assertEquals(10, logo.getWidth());
        Bitmap result = Bitmaps.BitmapOps.overlay(pin, logo, new Rect(5, 5, 15, 15), 0x90FFFFFF);
        assertEquals(30, result.getHeight());
        assertEquals(Color.RED, result.getPixel(2, 10));
        // The pin itself stays red, so overlay draws into a new bitmap rather than the pin.
        assertEquals(Color.RED, pin.getPixel(10, 10));
        // Alpha 0x90 = 144 of 255 blends blue over red. Red becomes 255×111/255 = 111 = 0x6F and
        // blue becomes 255×144/255 = 144 = 0x90, each allowed to be off by 1 for rounding.
        int mixed = result.getPixel(10, 10);
        assertEquals(0x6F, Color.red(mixed), 1);
        assertEquals(0x90, Color.blue(mixed), 1);
    }

    @Test
    public void missingLogoOrSizelessPinGiveNull() {
        assertNull(Bitmaps.BitmapOps.resize(null, 10, 10, true));
        // A ColorDrawable has no intrinsic size, so with -1, -1 there is no size to draw at.
        assertNull(Bitmaps.BitmapOps.fromDrawable(new ColorDrawable(Color.RED), -1, -1, false));
    }
}
