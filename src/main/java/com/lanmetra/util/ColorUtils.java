package com.lanmetra.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Returns the color of a hex string ("#RRGGBB", "#AARRGGBB", with or without '#'); transparent when unreadable.
     */
    public static int parseColor(String hex) {
        if (StringUtils.isEmpty(hex)) {
            return Color.TRANSPARENT;
        }
        try {
            // Color.parseColor needs the leading '#', so it is added when missing.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException ex) {
            return Color.TRANSPARENT;
        }
    }

    public static int withAlpha(int color, float alpha) {
        // Replaces the alpha byte; alpha must lie in 0..1. 0.5 rounds to 128, so 0xFFFF0000
        // becomes 0x80FF0000.
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }
}
