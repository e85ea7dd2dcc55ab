package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * How a screen is shown: its named color palettes.
 */
public class DisplayOptions {

    /**
     * How a list lays out its items: cells in columns (text below or over the image), cells stacked, or rows.
     */
    public enum Style {
        Grid,
        Stacked,
        Rows
    }

    @Expose
    public HashMap<String, ColorPalette> palettes = new HashMap<>();

    /**
     * Returns the named palette (an empty one when there is none).
     */
    public ColorPalette getPalette(String name) {
        ColorPalette palette = palettes.get(name);
        return palette != null ? palette : new ColorPalette();
    }
}
