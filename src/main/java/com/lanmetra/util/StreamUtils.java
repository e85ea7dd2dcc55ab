/*
 * Closes a stream without throwing, and URL-encodes strings as UTF-8.
 */
package com.lanmetra.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StreamUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
				// nothing left to do with it
			}
		}
	}

	public static String urlEncode(String value) {
		try {
			// This is form encoding, so a space becomes "+". UTF-8 is a charset every Java
			// platform must support, so the catch below only rethrows unchecked.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
