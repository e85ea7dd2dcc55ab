package com.lanmetra.util.http;

import com.lanmetra.util.download.NetworkTask;
import com.lanmetra.util.download.NetworkTaskCallback;

import java.util.Map;

/**
 * One HTTP request with options, run on NetworkTask's request code.
 */
public class HttpTask extends NetworkTask {

	public HttpTask(final HttpCallback callback) {
		super(new NetworkTaskCallback() {

			@Override
			public void onComplete(byte[] data, int responseStatus, Map<String, String> headers, boolean cached) {
				callback.onResponse(data, responseStatus, headers, cached);
			}

			@Override
			public void onError(Exception ex) {
				callback.onError(ex);
			}

			@Override
			public void onCancelled() {
			}

		});
	}

	/** Fetches url; a non-null body is POSTed. */
	public void fetch(String url, byte[] body, HttpOptions options) {
		cachingEnabled = options.cache;
		start(body, options.headers, url);
	}

}
