package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;
import com.lanmetra.util.ApplicationInstance;

/**
 * How a list is shown: its style, the share of the width its content takes, and how its items look.
 */
public class ListDisplayOptions extends DisplayOptions {

    @Expose
    public Style style = Style.Grid;
    @Expose
    public float contentWidthRatio = 1f;
    @Expose
    public ItemDisplayOptions itemOptions = new ItemDisplayOptions();
    /**
     * Whether the indicator's aspect ratio follows the list's shape (16:9 when wide, square otherwise).
     */
    @Expose
    public boolean isXMLFallbackEnabledForIndicatorAspectRatio;

    /**
     * Returns the named palette, or the app theme's one when the list has none of that name.
     */
    @Override
    public ColorPalette getPalette(String name) {
        return palettes.containsKey(name) ? palettes.get(name) : ApplicationInstance.getInstanceForTheming().getDisplayOptions().getPalette(name);
    }
}
