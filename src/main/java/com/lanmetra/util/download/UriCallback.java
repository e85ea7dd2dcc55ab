/*
 * Receives a resolved Uri; onResult does nothing unless overridden.
 */
package com.lanmetra.util.download;

import android.net.Uri;

public class UriCallback {
	
	public void onResult(Uri uri) {
		
	}

}
