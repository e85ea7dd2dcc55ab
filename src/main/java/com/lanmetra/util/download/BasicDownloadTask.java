/*
 * A NetworkTask tied to the given callback, with its cachingEnabled flag turned off.
 */
package com.lanmetra.util.download;

public class BasicDownloadTask extends NetworkTask {

	public BasicDownloadTask(NetworkTaskCallback callback) {
		super(callback);
		super.cachingEnabled = false;
	}

}
