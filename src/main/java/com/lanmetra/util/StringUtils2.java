package com.lanmetra.util;

import android.net.Uri;
import android.util.Log;

/**
 * String helpers that never throw.
 */
public class StringUtils2 {

	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * Returns the uri of a string (null for an empty one).
	 */
	public static Uri parseUri(String tag, String value) {
		if (isEmpty(value)) {
			Log.d(tag, "No uri to parse");
			return null;
		}
		return Uri.parse(value);
	}

	/**
	 * Returns the int of a string (0 when it is not a number).
	 */
	public static int parseIntSafe(String tag, String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException | NullPointerException ex) {
			Log.d(tag, "Not a number: " + value);
			return 0;
		}
	}
}
