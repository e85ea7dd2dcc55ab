/*
 * Runs RoundedCornersTransform, SizedCropTransform and TintTransform on small banded bitmaps and
 * reads single output pixels to check cropping, which corners get rounded and where the tint
 * lands. A helper wraps each source in a BitmapResource backed by one shared pool and calls
 * transform directly, without a Glide request. Keys are compared for equality, hash and disk-cache
 * digest, first across equal parameters and then across changed ones.
 */
package com.lanmetra.util.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * Native graphics mode makes Robolectric really draw into bitmaps, and the pixel assertions below
 * depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BitmapPool pool = new LruBitmapPool(1 << 20);

    @After
    public void tearDown() {
        // Glide.tearDown clears the process-wide Glide instance, so none is left over for the next
        // test.
        Glide.tearDown();
    }

    /** A w x h bitmap in bands of the given colours, top to bottom (or left to right when across). */
    private static Bitmap bands(int w, int h, boolean across, int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // The colour index is the position scaled to the number of colours. For w=60 with
                // three colours across, x 0–19 get colours[0], x 20–39 get colours[1] and x 40–59
                // get colours[2].
                bitmap.setPixel(x, y, colors[(across ? x * colors.length / w : y * colors.length / h)]);
            }
        }
        return bitmap;
    }

    private Bitmap run(Transformation<Bitmap> transform, Bitmap source, int w, int h) {
        return transform.transform(context, BitmapResource.obtain(source, pool), w, h).get();
    }

    @Test
    public void roundsCornersCroppingToTheOutSize() {
        // The 60x20 source has red, blue and green thirds, and the 20x20 crop keeps source x
        // 20–39, which is all blue. Flag 0 rounds all four corners, so (0,0) and (19,19) are
        // transparent. (1,10) sits halfway down the left edge, clear of the radius-6 corners, so
        // it stays blue.
        Bitmap out = run(new RoundedCornersTransform(context, 6, 0), bands(60, 20, true, Color.RED, Color.BLUE, Color.GREEN), 20, 20);
        assertEquals(20, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(10, 10));
        assertEquals(Color.BLUE, out.getPixel(1, 10));
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, out.getPixel(19, 19));
    }

    @Test
    public void cornerFlagsKeepTheirCornersSquare() {
        // Flags 1, 2, 4 and 8 map to bottom-left, bottom-right, top-left and top-right. Each pass
        // sets one flag and expects only that corner to stay red.
        int[][] corners = {{0, 19}, {29, 19}, {0, 0}, {29, 0}};
        for (int flag = 0; flag < 4; flag++) {
            Bitmap out = run(new RoundedCornersTransform(pool, 8, 1 << flag), bands(30, 20, false, Color.RED), 30, 20);
            for (int c = 0; c < 4; c++) {
                assertEquals("flag " + (1 << flag) + " corner " + c, c == flag ? Color.RED : Color.TRANSPARENT,
                        out.getPixel(corners[c][0], corners[c][1]));
            }
        }
    }

    @Test
    public void roundedCornersCropTallSourceToPortrait() {
        // The bands are 20 rows each: green, blue, red, green. A 20x40 crop of the 20x80 source
        // keeps rows 20–59, so the top half is blue and the bottom half is red.
        Bitmap out = run(new RoundedCornersTransform(pool, 2, 0), bands(20, 80, false, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN), 20, 40);
        assertEquals(Color.BLUE, out.getPixel(10, 2));
        assertEquals(Color.BLUE, out.getPixel(2, 10));
        assertEquals(Color.RED, out.getPixel(10, 37));
    }

    @Test
    public void sizedCropTakesTheMiddleAtItsSize() {
        // The transform's own 10x10 size wins over the 100x100 asked for. Scaling the 20 px height
        // down to 10 makes the source 30 wide, and its middle 10 columns are the blue third, so
        // both edge columns are blue.
        Bitmap out = run(new SizedCropTransform(context, 10, 10), bands(60, 20, true, Color.RED, Color.BLUE, Color.GREEN), 100, 100);
        assertEquals(10, out.getWidth());
        assertEquals(10, out.getHeight());
        assertEquals(Color.BLUE, out.getPixel(0, 5));
        assertEquals(Color.BLUE, out.getPixel(9, 5));
    }

    @Test
    public void tintPaintsOnlyOpaquePixels() {
        // The left half (x 0–4) is transparent and must stay so, while the white right half must
        // turn green.
        Bitmap out = run(new TintTransform(context, Color.GREEN), bands(10, 10, true, Color.TRANSPARENT, Color.WHITE), 10, 10);
        assertEquals(Color.TRANSPARENT, out.getPixel(2, 5));
        assertEquals(Color.GREEN, out.getPixel(7, 5));
    }

    @Test
    public void keysFollowParameters() throws Exception {
        assertKeys(new RoundedCornersTransform(pool, 8, 1), new RoundedCornersTransform(pool, 8, 1),
                new RoundedCornersTransform(pool, 9, 1), new RoundedCornersTransform(pool, 8, 2));
        assertKeys(new SizedCropTransform(pool, 10, 20), new SizedCropTransform(pool, 10, 20),
                new SizedCropTransform(pool, 11, 20), new SizedCropTransform(pool, 10, 21));
        assertKeys(new TintTransform(pool, Color.RED), new TintTransform(pool, Color.RED), new TintTransform(pool, Color.BLUE));
    }

    /**
     * Digests are compared through Arrays.toString so that a mismatch prints both byte arrays.
     */
    private static void assertKeys(Key key, Key same, Key... others) throws Exception {
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertEquals(Arrays.toString(digest(key)), Arrays.toString(digest(same)));
        for (Key other : others) {
            assertNotEquals(key, other);
            assertFalse(Arrays.equals(digest(key), digest(other)));
        }
    }

    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }
}
