/*
 * Runs one HTTP request per start call on a new thread and reports the outcome to a
 * NetworkTaskCallback on the main looper. start stores the body and headers in fields, then the
 * worker calls performRequest, which opens the connection through open, fills the status, response
 * headers, cached and error fields, and streams the body into memory or a file while posting
 * progress. The main-thread report reads those fields after the worker is done. cancelDownload
 * only sets a flag that the read loop and both posted reports check.
 */
package com.lanmetra.util.download;

import android.os.Handler;
import android.os.Looper;

import com.lanmetra.util.FileUtils;
import com.lanmetra.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one HTTP request off the main thread (to memory or to a file) and reports to its callback on the main looper.
 */
public class NetworkTask {

	public static class RedirectResult {
		public String location;
		public InputStream stream;
	}

	protected boolean cachingEnabled = true;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private NetworkTaskCallback callback;
	/**
	 * Volatile so the worker's read loop sees a cancel set on the main thread between chunks.
	 */
	private volatile boolean cancelled;
	private byte[] requestBody;
	private Map<String, String> requestHeaders;
	/**
	 * Set by handleError on the worker; the main-thread report prefers it over a result.
	 */
	private Exception error;
	private int responseStatus;
	private Map<String, String> responseHeaders;
	private boolean cached;

	public NetworkTask() {
	}

	public NetworkTask(NetworkTaskCallback callback) {
		this.callback = callback;
	}

	public void setCallback(NetworkTaskCallback callback) {
		this.callback = callback;
	}

	/** Downloads url into memory. */
	public void download(String url) {
		start(null, null, url);
	}

	/** Downloads url into the file at path, resuming a partial file with a Range request. */
	public void downloadToFile(String url, String path) {
		start(null, null, url, path);
	}

	public void cancelDownload() {
		cancelled = true;
	}

	/** Runs performRequest(args) on a worker thread, then reports on the main looper. */
	protected void start(byte[] body, Map<String, String> headers, final String... args) {
		requestBody = body;
		requestHeaders = headers;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					// performRequest catches its own exceptions and hands them to handleError, so
					// this catch only sees exceptions thrown by an override.
					data = performRequest(args);
				}
				catch (Exception ex) {
					handleError(ex);
				}
				final byte[] result = data;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Without a callback at this point the outcome is dropped.
						if (callback == null) {
							return;
						}
						// Cancel wins over error and error over completion, so a cancelled
						// download reports onCancelled even when the read also failed.
						if (cancelled) {
							callback.onCancelled();
						}
						else if (error != null) {
							callback.onError(error);
						}
						else {
							callback.onComplete(result, responseStatus, responseHeaders, cached);
						}
					}
				});
			}
		}).start();
	}

	protected void handleError(Exception ex) {
		error = ex;
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setUseCaches(cachingEnabled);
		if (requestHeaders != null) {
			for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	/** Requests urls[0]; with a second argument the body goes to that file path and null is returned. */
	protected byte[] performRequest(String... urls) {
		String path = urls.length > 1 ? urls[1] : null;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = open(urls[0]);
			// getFileLength gives 0 for a null path or a missing file, so only a non-empty file at
			// path adds a Range header; 5000 bytes on disk asks for "bytes=5000-".
			long existing = FileUtils.getFileLength(path);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			if (requestBody != null) {
				conn.setDoOutput(true);
				OutputStream body = conn.getOutputStream();
				body.write(requestBody);
				body.close();
			}
			responseStatus = conn.getResponseCode();
			responseHeaders = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				// The status line comes back under a null key and is skipped; for a repeated
				// header getHeaderField keeps only the last value.
				if (field.getKey() != null) {
					responseHeaders.put(field.getKey(), conn.getHeaderField(field.getKey()));
				}
			}
			String source = conn.getHeaderField("X-Android-Response-Source");
			// Android's connection reports in this header where the body came from; a value
			// starting with CACHE marks a response served from its HTTP cache.
			cached = source != null && source.startsWith("CACHE");
			in = responseStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			// Bodies with status 400 and up are read into memory and returned, never written to
			// the file.
			boolean toFile = path != null && responseStatus < 400;
			// On 206 the count starts at the bytes already on disk and the total adds the rest:
			// 5000 on disk and a Content-Length of 3000 report progress against 8000; an unknown
			// length gives -1.
			long read = responseStatus == HttpURLConnection.HTTP_PARTIAL ? existing : 0;
			long total = conn.getContentLength() < 0 ? -1 : read + conn.getContentLength();
			// Appends only on 206; a 200 answer to a Range request rewrites the file from the
			// start.
			out = toFile ? new FileOutputStream(path, responseStatus == HttpURLConnection.HTTP_PARTIAL) : new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Checking the flag before each read stops the copy within one 8 KB chunk and leaves
			// the partial file for a later resume.
			while (!cancelled && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				read += count;
				// Final copies because the posted Runnable runs later, after read has moved on.
				final long bytesRead = read, totalBytes = total;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null && !cancelled) {
							callback.onProgress(bytesRead, totalBytes);
						}
					}
				});
			}
			return toFile ? null : ((ByteArrayOutputStream) out).toByteArray();
		}
		catch (Exception ex) {
			handleError(ex);
			return null;
		}
		finally {
			StreamUtils.closeQuietly(out);
			StreamUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Requests url without following redirects: location is the Location header, or url when there is none. */
	protected RedirectResult resolveRedirect(String url) throws IOException {
		HttpURLConnection conn = open(url);
		// With redirects off, a 3xx status and its Location header come back here instead of being
		// followed.
		conn.setInstanceFollowRedirects(false);
		int code = conn.getResponseCode();
		if (code >= 400) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		RedirectResult result = new RedirectResult();
		String location = conn.getHeaderField("Location");
		result.location = location != null ? location : url;
		// The connection is not disconnected here: the caller reads the stream and must close it.
		result.stream = conn.getInputStream();
		return result;
	}

}
