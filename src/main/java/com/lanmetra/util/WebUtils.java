package com.lanmetra.util;

import android.net.Uri;

import com.lanmetra.util.http.HttpOptions;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Helpers for the in-app browser's requests and links.
 */
public class WebUtils {

	/**
	 * The request headers of the options, as WebView.loadUrl takes them.
	 */
	public static Map<String, String> buildHeaders(HttpOptions options) {
		// Hands back the options' own map, so changes to it reach the options.
		return options.headers;
	}

	/**
	 * True only for 401 and 403; other 4xx codes and 5xx codes are not auth errors.
	 */
	public static boolean isAuthError(int status) {
		return status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN;
	}

	/**
	 * A SAP link (sap://...?handler=&lt;base64 handlers&gt;).
	 */
	public static boolean isSapUri(Uri uri) {
		// The scheme compares case-insensitively, and a URI without a scheme is not a SAP link.
		return "sap".equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * A SAP action link (lanmetra://sap?handler=&lt;base64 handlers&gt;).
	 */
	public static boolean isSapAction(Uri uri) {
		// Both the scheme and the host must match, each case-insensitively.
		return "lanmetra".equalsIgnoreCase(uri.getScheme()) && "sap".equalsIgnoreCase(uri.getHost());
	}
}
