package com.lanmetra.util.http;

import java.util.Map;

/**
 * Receives the outcome of an HttpTask on the main looper.
 */
public interface HttpCallback {

	void onResponse(byte[] content, int statusCode, Map<String, String> headers, boolean fromCache);

	void onError(Exception exception);

}
