/*
 * Emptiness checks on text that count null as empty, through Android's TextUtils.
 */
package com.lanmetra.util;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
