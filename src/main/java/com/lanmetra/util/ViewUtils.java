package com.lanmetra.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Helpers for filling views: texts, colours, sizes, visibility.
 */
public class ViewUtils {

    public static View inflate(int layoutId, ViewGroup parent, Context context) {
        // The parent only supplies layout params; the view is not added to it.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public static int dpToPx(double dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.0 gives 16 px, and 0.3 dp at 1.5 gives 0.
        return (int) Math.round(dp * TheChurchApp.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a text size dimension in pixels, as {@link #setTextSize} takes it.
     */
    public static float getTextSizeDimension(Context context, int dimenId) {
        // Unrounded pixels, not sp.
        return context.getResources().getDimension(dimenId);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the text of the TextView with the id; with hideWhenEmpty, an empty text hides it.
     */
    public static void setText(View parent, int id, String text, boolean hideWhenEmpty) {
        // The view with this id must exist and be a TextView.
        TextView view = (TextView) parent.findViewById(id);
        view.setText(text);
        if (hideWhenEmpty) {
            // Without hideWhenEmpty, visibility is left alone, so a view hidden earlier stays
            // hidden.
            setVisible(view, StringUtils.isNotEmpty(text));
        }
    }

    /**
     * Sets the text colour (a hex string) of the TextView with the id; an empty colour leaves it as it is.
     */
    public static void setTextColor(View parent, int id, String color) {
        if (StringUtils.isNotEmpty(color)) {
            ((TextView) parent.findViewById(id)).setTextColor(ColorUtils.parseColor(color));
        }
    }

    /**
     * The size is in pixels, so getTextSizeDimension output passes unchanged.
     */
    public static void setTextSize(View parent, int id, float sizePx) {
        ((TextView) parent.findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}
