/*
 * Holds five theme colors as @Expose strings for Gson, and converts primary, primaryAccent and
 * block to color ints through ColorUtils.parseColor anew on every getter call, with nothing
 * cached.
 */
package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;
import com.lanmetra.util.ColorUtils;

/**
 * The colors of a theme, as hex strings.
 */
public class ColorPalette {

    @Expose
    public String primary;
    @Expose
    public String primaryAccent;
    @Expose
    public String secondaryAccent;
    @Expose
    public String block;
    @Expose
    public String blockAccent;

    public int getPrimaryColor() {
        return ColorUtils.parseColor(primary);
    }

    public int getPrimaryAccentColor() {
        return ColorUtils.parseColor(primaryAccent);
    }

    public int getBlockColor() {
        return ColorUtils.parseColor(block);
    }
}
