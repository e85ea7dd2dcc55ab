/*
 * Looks up where a URL redirects to on a NetworkTask and hands the result to a UriCallback as a
 * Uri, or null when nothing was resolved.
 */
package com.lanmetra.util.download;

import android.net.Uri;
import android.util.Log;

import com.lanmetra.util.EmptyChecks;
import com.lanmetra.util.StreamUtils;

import java.util.Map;

/**
 * Returns the redirect location for a given resource
 */
public class RedirectResolver extends NetworkTask {
	
	private UriCallback callback;
	
	private void deliver(Uri uri) {
		if (callback != null) {
			callback.onResult(uri);
		}
	}
	
	public RedirectResolver(UriCallback callback) {
		this.callback = callback;
		super.setCallback(new NetworkTaskCallback() {
			
			@Override
			public void onComplete(byte[] data, int responseStatus, Map<String, String> headers, boolean cached) {
				// The bytes from performRequest are the location text; null data gives a null Uri.
				Uri response = null;
				if (data != null) {
					response = Uri.parse(new String(data));
				}
				deliver(response);
			}
			
			@Override
			public void onError(Exception ex) {
				deliver(null);
			}

			@Override
			public void onCancelled() {
				deliver(null);
			}
			
		});
	}
	
	@Override
	protected byte [] performRequest(String... urls) {
		byte[] result = null;
		String url = urls[0];
		
		//Urls that can't be resolved are returned unchanged.
		if (EmptyChecks.isEmpty(url)) {
			return url != null ? url.getBytes() : null;
		}
		
		Uri uri = Uri.parse(url);
		if (uri != null) {
			String protocol = uri.getScheme();
			// rtsp URLs come back as they are, without any network request.
			if ("rtsp".equals(protocol)) {
				return url.getBytes();
			}
		}
		
		NetworkTask.RedirectResult redirect = null;
		try {
			// The redirect location becomes the result; if none is returned or the error goes to
			// handleError, the result stays null.
			redirect = resolveRedirect(url);
			if (redirect != null) {
				Log.i("HttpRedirectResolver", "Redirect resolved to: " + redirect.location);
				result = redirect.location.getBytes();
			}
		}
		catch (Exception ex) {
			handleError(ex);
		} finally {
			// The stream held by the redirect result is closed whether or not the lookup
			// succeeded.
			if (redirect != null) {
				StreamUtils.closeQuietly(redirect.stream);
			}
		}
		return result;

	}
	
	
}
