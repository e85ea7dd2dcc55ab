package com.lanmetra.util;

import android.net.Uri;
import android.util.Log;

import java.util.Map;

/**
 * String helpers that never throw.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * Null-safe equality of two strings.
     */
    public static boolean equals(String first, String second) {
        // Two nulls are equal.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEqual(String first, String second) {
        return equals(first, second);
    }

    /**
     * Returns the value of the named header, whatever the case of its name (null when absent).
     */
    public static String getHeader(String name, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // name must not be null. When several keys differ only in case, the map's
                // iteration order decides.
                if (name.equalsIgnoreCase(header.getKey())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the uri of a string (null for an empty one).
     */
    public static Uri parseUri(String tag, String value) {
        if (isEmpty(value)) {
            Log.d(tag, "No uri to parse");
            return null;
        }
        // Uri.parse does not validate, so any non-empty text gives a uri.
        return Uri.parse(value);
    }

    /**
     * Returns the int of a string (0 when it is not a number).
     */
    public static int parseIntSafe(String tag, String value) {
        try {
            // Spaces around the number are allowed: " 42 " gives 42. Null, "4.2" or a value beyond
            // int range give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException ex) {
            Log.d(tag, "Not a number: " + value);
            return 0;
        }
    }
}
