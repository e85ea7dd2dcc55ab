package com.lanmetra.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * The screen's size and shape.
 */
public class ScreenUtils {

    private static int lastWidthDp;
    private static int lastHeightDp;

    public static DisplayMetrics getDisplayMetrics() {
        return TheChurchApp.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * Whether the activity's screen size differs from the one seen at the previous call.
     */
    public static boolean hasScreenSizeChanged(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        boolean changed = config.screenWidthDp != lastWidthDp || config.screenHeightDp != lastHeightDp;
        lastWidthDp = config.screenWidthDp;
        lastHeightDp = config.screenHeightDp;
        return changed;
    }

    /**
     * Whether an area of the size given is wider than high.
     */
    public static boolean isWideAspectRatio(int width, int height) {
        return width > height;
    }
}
