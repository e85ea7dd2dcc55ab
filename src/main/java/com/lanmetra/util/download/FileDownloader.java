/*
 * Queues HTTP downloads of URLs, either kept in memory or written to a given file path, and
 * reports progress and outcome to a DownloadListener. The static entry points build a request
 * through the singleton and pass it to enqueue. Enqueue sorts it into a capped queue for in-memory
 * requests or into a backlog. startNext then picks the next runnable request, and startDownload
 * runs it through a NetworkTask. The task callback notifies the listener, releases the URL from
 * activeDownloads and calls processQueue, so each finished download pulls in another. All state is
 * static and held in concurrent collections.
 */
package com.lanmetra.util.download;

import android.os.Environment;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.FileUtils;
import com.lanmetra.util.HttpRequestFactory;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class FileDownloader {
	
	/**
	 * Backlog of requests that cannot start yet: ones whose URL is already active, ones with a
	 * file path, and ones demoted from priorityQueue. startNext rotates through it looking for one
	 * it can run.
	 */
	private static ConcurrentLinkedQueue<DownloadRequest> pendingQueue = new ConcurrentLinkedQueue<DownloadRequest>();
	/**
	 * Requests without a file path. Enqueue caps it at six entries by moving the oldest to
	 * pendingQueue, and startNext always takes from it first.
	 */
	private static ConcurrentLinkedQueue<DownloadRequest> priorityQueue = new ConcurrentLinkedQueue<DownloadRequest>();
	/**
	 * Requests currently running, keyed by URL. Release removes the entry, and enqueue and
	 * startNext use it to hold back a second request for the same URL.
	 */
	private static ConcurrentHashMap<String, DownloadRequest> activeDownloads = new ConcurrentHashMap<String, DownloadRequest>();
	/**
	 * Set while a request with a file path runs, so startNext starts only one such download at a
	 * time. Release or a declined start clears it.
	 */
	private static AtomicBoolean priorityRunning = new AtomicBoolean(false);
	/**
	 * Created when the class loads, so the TLS setup in the constructor runs once, and the context
	 * from TheChurchApp must already be available by then.
	 */
	private static FileDownloader instance = new FileDownloader();
	
	//Minimum time in milliseconds between progress notifications so progress isn't updated too frequently
	private static long progressInterval = 500;
	
	/**
	 * When needsTls12Patch reports true, installs a TLSv1.2 socket factory as the default for
	 * every HttpsURLConnection in the process, not only for these downloads. Any failure is
	 * printed, and the default factory stays unchanged because it is set last.
	 */
	private FileDownloader() {
		if (AppUtils.needsTls12Patch(TheChurchApp.getContext())) {
			try {
				SSLContext ctx = SSLContext.getInstance("TLSv1.2");
				ctx.init(null, null, null);
				SSLSocketFactory pureFactory = ctx.getSocketFactory();
				Tls12SocketFactory sslFactory = new Tls12SocketFactory(pureFactory);
				HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static interface DownloadListener {
		boolean shouldBeginDownload(String url, String filepath, Object tag);
		void onProgressChanged(String url, Object tag, long totalBytesRead, long totalBytes, long etaMillis);
		void onDownloadFailed(String url, String filepath, Object tag);
		void onDownloadComplete(byte[] data, String url, String filepath, Object tag);
		void onDownloadCancelled(String url, String filepath, Object tag);
	}
	
	/**
	 * Non-static inner class, so creating one needs a FileDownloader instance; requests are
	 * therefore built in the instance method queueDownload, called through the singleton.
	 */
	private class DownloadRequest {
		public String url;
		public DownloadListener listener;
		public String filePath;
		public boolean prioritized;
		public NetworkTask task;
		public Object tag;
		/**
		 * Set by startDownload; notifyProgress uses these three fields to throttle callbacks and
		 * estimate time remaining.
		 */
		public long startTime;
		public long lastNotifyTime;
		public long existingLength;

		/**
		 * Called only after the listener has been notified, so listeners still receive the url,
		 * path and tag. The listener and prioritized fields are left as they are.
		 */
		public void reset() {
			tag = null;
			url = null;
			filePath = null;
			task = null;
		}
		
	}
	
	public static String getClassDirectory(Class<?> classType) {
		// Drops everything up to the last dot of the class name, so com.example.Foo gives Foo,
		// while a nested class keeps its Outer$Inner form.
		String tokenized = classType.getName().replaceAll(".*\\.", "");
		return getExternalDir(tokenized);
	}

	public static String getFilePath(String dirName, String fileName) {
		String dir = getExternalDir(dirName);
		if (dir == null) {
			return null;
		}
		// Returns null when the external files directory is unavailable. The name comes from
		// buildFileName, with the id from AppUtils.uniqueId() inserted.
		return String.format("%s/%s", dir, buildFileName(fileName));
	}
	
	/**
	 * Without a file path the request is not prioritized and goes to priorityQueue.
	 */
	public static void download(String url, Object tag, DownloadListener listener) {
		instance.queueDownload(url, tag, listener, null);
	}
	/**
	 * A non-null file path marks the request prioritized, which sends it to the backlog and limits
	 * it to one running at a time.
	 */
	public static void download(String url, Object tag, DownloadListener listener, String filePath) {
		instance.queueDownload(url, tag, listener, filePath);
	}
	
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
	
	/**
	 * Cancels the in-progress download with the given url
	 */
	public static boolean cancel(String url) {
		// True means only that the URL was active and its task was asked to cancel; any listener
		// call comes from the task's callbacks, not from here.
		if (activeDownloads.containsKey(url)) {
			DownloadRequest request = activeDownloads.get(url);
			request.task.cancelDownload();
			return true;
		}
		return false;
	}
	
	private static void enqueue(DownloadRequest request) {
		
		// A URL that is already running waits in the backlog, where startNext skips it until the
		// running download is released.
		if (activeDownloads.containsKey(request.url)) {
			Log.d("Downloader", "Download already in progress. Adding to backlog. " + request.url);
			pendingQueue.add(request);
		}
		else {
			if (!request.prioritized) {
				// At six queued in-memory requests the oldest moves to the backlog so the newest
				// is served sooner: with A to F queued, adding G demotes A and leaves B to G.
				if (priorityQueue.size() >= 6) {
					DownloadRequest demoted = priorityQueue.poll();
					if (demoted != null) {
						pendingQueue.add(demoted);
					}
					priorityQueue.add(request);
					Log.d("Downloader", "Maximum priority items reached. Demoting " + demoted.url + " in favor of " + request.url);
				}
				else {
					priorityQueue.add(request);
				}
			}
			else {
				pendingQueue.add(request);
			}
		}
		// Starts at most one download per call, and only while fewer than three are active; each
		// finished download calls processQueue, which starts one more.
		if (activeDownloads.size() < 3) {
			startNext();
		}
	}
	
	private void queueDownload(String url, Object tag, DownloadListener listener, String overrideFilePath) {
		
		// Null URLs are dropped without any listener call.
		if (url == null) return;
		
		DownloadRequest request = new DownloadRequest();
		request.url = url;
		request.tag = tag;
		request.listener = listener;
		request.prioritized = overrideFilePath != null;
		request.filePath = overrideFilePath;
		enqueue(request);
	}
	
	public static boolean isDownloading(String url) {
		return activeDownloads.containsKey(url);
	}
	
	public static String getExternalDir(String path) {
	    File file = TheChurchApp.getContext().getExternalFilesDir(path);
	    return file != null ? file.getAbsolutePath() : null;
	}
	
	private static void notifyComplete(byte[] bytes, DownloadRequest request) {
		Log.d("Downloader", "File Loaded: " + request.url);
		release(request);
		if (request.listener != null) {
			request.listener.onDownloadComplete(bytes, request.url, request.filePath, request.tag);
		}
	}
	
	static void processQueue() {
		startNext();
	}
	
	private static void notifyProgress(long totalBytesRead, long totalBytes, DownloadRequest request) {
		if (request.listener != null) {
			long now = System.currentTimeMillis();
			// Throttles callbacks to one per progressInterval; because lastNotifyTime starts at 0,
			// the first progress report always goes through.
			if (now > request.lastNotifyTime + progressInterval) {
				long estimatedTimeRemaining = -1;
				// Bytes already on disk before this session are left out of the rate: with 200
				// existing, 600 read of 1000 and 2000 ms elapsed, 400 bytes took 2000 ms, and the
				// remaining 400 give an ETA of 2000 ms.
				long totalReadThisSession = (totalBytesRead - request.existingLength);
				long elapsedTime = System.currentTimeMillis() - request.startTime;
				// Until this session has read a byte the estimate stays -1, which also avoids
				// dividing by zero.
				if (totalReadThisSession > 0) {
					estimatedTimeRemaining = (totalBytes-totalBytesRead) * elapsedTime / (totalReadThisSession);
				}
				request.lastNotifyTime = now;
				request.listener.onProgressChanged(request.url, request.tag, totalBytesRead, totalBytes, estimatedTimeRemaining);
			}
		}
	}
	
	private static void notifyFailed(DownloadRequest request, Exception ex) {
		// A null exception comes from onComplete for an HTTP error status, so there is nothing to
		// log.
		if (ex != null) {
			Log.e("Downloader", "Error loading " + request.url + ": " + ex.toString());
			ex.printStackTrace();
		}
		release(request);
		if (request.listener != null) {
			request.listener.onDownloadFailed(request.url, request.filePath, request.tag);
		}
	}
	
	private static void notifyCancelled(DownloadRequest request) {
		Log.d("Downloader", "File Canceled: " + request.url);
		release(request);
		if (request.listener != null) {
			request.listener.onDownloadCancelled(request.url, request.filePath, request.tag);
		}
	}
	
	/**
	 * The notify methods call this before the listener, so a listener that queues the same URL
	 * again is not sent to the backlog as a duplicate of itself.
	 */
	private static void release(DownloadRequest request) {
		if (request.url != null) {
			activeDownloads.remove(request.url);
		}
		if (request.prioritized) {
			priorityRunning.set(false);
		}
	}
	

	public static String buildFileName(String url) {
		// Drops the query string, then keeps the text after the last slash, so a URL ending in
		// /a/song.mp3?x=1 yields song.mp3.
		String fileName = url.replaceAll("\\?.*", "");
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
		
		if (fileName == null) {
			fileName = "";
		}
		String ext = FileUtils.getExtension(fileName);
		// The dot is added here and the extension is cut off the name, so the id goes between
		// them: song + id + .mp3.
		if (ext.length() > 0) {
			ext = "." + ext;
			fileName = fileName.substring(0, fileName.length() - ext.length());
		}
		
		String result = String.format("%s%d%s", fileName, AppUtils.uniqueId(), ext);
		// Names over 127 characters keep their first 63 and last 64 characters, which totals 127
		// and keeps the extension.
		if (result.length() > 127) {
			result = result.substring(0, 63) + result.substring(result.length() - 64);
		}
		return result;
	}
	
	private static void startDownload(final DownloadRequest request) {
		if (request == null || !StringUtils.isNotEmpty(request.url)) {
			return;
		}
		
		if (request.listener != null) {
			if (!request.listener.shouldBeginDownload(request.url, request.filePath, request.tag)) {
				//A declined request holds no slot: free the priority flag it took and start the next one.
				if (request.prioritized) {
					priorityRunning.set(false);
				}
				startNext();
				return;
			}
		}
		
		NetworkTask task = HttpRequestFactory.create(new NetworkTaskCallback() {
			
			@Override
			public void onComplete(byte[] data, int responseStatus, Map<String, String> headers, boolean cached) {
				//Notify the issuer of this request that we're done loading it.
				if (responseStatus >= 400) {
					FileDownloader.notifyFailed(request, null);
				}
				else {
					FileDownloader.notifyComplete(data, request);
				}
				// Cleared only after the listener has run; the next queued request is then
				// started.
				request.reset();
				FileDownloader.processQueue();
			}
			
			@Override
			public void onError(Exception ex) {
				FileDownloader.notifyFailed(request, ex);
				request.reset();
				FileDownloader.processQueue();
			}

			@Override
			public void onCancelled() {
				notifyCancelled(request);
				FileDownloader.processQueue();
			}

			@Override
			public void onProgress(long totalBytesRead, long totalBytes) {
				notifyProgress(totalBytesRead, totalBytes, request);
			}
		});
		request.task = task;
		request.startTime = System.currentTimeMillis();
		// The length of any file already at filePath is the starting point, so the ETA counts only
		// bytes read in this session.
		request.existingLength = FileUtils.getFileLength(request.filePath);
		request.lastNotifyTime = 0;
		// Registered before the task starts, so the release in any callback finds the entry and
		// frees the slot.
		activeDownloads.put(request.url, request);
		// With a file path the task downloads to that file; otherwise task.download is used, and
		// the listener receives whatever data onComplete passes.
		if (request.filePath != null) {
			task.downloadToFile(request.url, request.filePath);
		}
		else {
			task.download(request.url);
		}
	}
	
	private static void startNext() {
		// In-memory requests in priorityQueue are taken first, without the checks applied to the
		// backlog.
		DownloadRequest request = priorityQueue.poll();
		if (request == null) {
			//Remove the first item that we're able to start.
			for (int i=0; i<pendingQueue.size(); i++) {
				request = pendingQueue.poll();
				// Each pass takes the head, and one that cannot run goes back on the tail, so
				// after size passes every item has been tried once in order. A prioritized request
				// must also win the priorityRunning flag, which it keeps until release.
				if (!activeDownloads.containsKey(request.url) && (!request.prioritized || priorityRunning.compareAndSet(false,  true))) {
					//We found a queue item that we are able to run.
					break;
				}
				else {
					pendingQueue.add(request);
					request = null;
				}
			}
		}
		if (request == null) {
			return; //No requests in the queue
		}
		
		startDownload(request);
	}
}
