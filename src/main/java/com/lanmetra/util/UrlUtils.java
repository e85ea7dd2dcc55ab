package com.lanmetra.util;

import android.net.Uri;

import java.util.Locale;

/**
 * Helpers for URLs that arrive percent-encoded as a whole.
 */
public class UrlUtils {

	/**
	 * Whether the whole URL is percent-encoded (its "://" written as "%3A%2F%2F").
	 */
	public static boolean isEncoded(String url) {
		return !url.contains("://") && url.toLowerCase(Locale.US).contains("%3a%2f%2f");
	}

	public static Uri decode(String url) {
		return Uri.parse(Uri.decode(url));
	}
}
