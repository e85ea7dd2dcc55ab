package com.lanmetra.util.download;

import java.util.Map;

/**
 * Receives the outcome of a NetworkTask on the main looper.
 */
public interface NetworkTaskCallback {

	void onComplete(byte[] data, int responseStatus, Map<String, String> headers, boolean cached);

	void onError(Exception ex);

	void onCancelled();

	default void onProgress(long totalBytesRead, long totalBytes) {
	}

}
