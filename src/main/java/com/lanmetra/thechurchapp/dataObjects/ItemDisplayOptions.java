package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;

/**
 * How the items of a list look: their widest size, their indicator and where their text goes.
 */
public class ItemDisplayOptions {

    public enum TextPosition {
        Overlay,
        Below
    }

    @Expose
    public TextPosition textPosition = TextPosition.Below;
    /**
     * The widest an item may be, in dp: the list takes as many columns as it needs to keep items narrower.
     */
    @Expose
    public int maxWidth = 200;
    @Expose
    public float indicatorAspectRatio = 1f;
    @Expose
    public boolean indicatorShadowEnabled = true;
}
