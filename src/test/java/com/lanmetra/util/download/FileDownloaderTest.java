/*
 * Checks FileDownloader's static download calls against a fresh TestServer per test. It covers
 * in-memory and to-file downloads and resuming a partial file with a Range request. It also covers
 * failure on a 404 or a refused connection, cancelling, and how a second request for a busy URL,
 * or one after a declined download, is handled. The Listener records the latest callback, and
 * downloadAndWait starts a download and polls until any callback arrives.
 */
package com.lanmetra.util.download;

import com.lanmetra.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

	private TestServer server;
	/**
	 * JUnit makes a new test instance per test, so each test starts with an unused listener.
	 */
	private final Listener listener = new Listener();

	/**
	 * event holds only the name of the latest callback, and progress holds the last byte count
	 * read.
	 */
	static class Listener implements FileDownloader.DownloadListener {
		String event;
		byte[] data;
		Object tag;
		/**
		 * -1 tells "never called" apart from a report of 0 bytes.
		 */
		long progress = -1;
		boolean began;

		public boolean shouldBeginDownload(String url, String filepath, Object tag) {
			began = true;
			return true;
		}

		public void onProgressChanged(String url, Object tag, long read, long total, long eta) {
			progress = read;
		}

		public void onDownloadFailed(String url, String filepath, Object tag) {
			event = "failed";
		}

		public void onDownloadComplete(byte[] data, String url, String filepath, Object tag) {
			event = "complete";
			this.data = data;
			this.tag = tag;
		}

		public void onDownloadCancelled(String url, String filepath, Object tag) {
			event = "cancelled";
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	private void downloadAndWait(String url, String path) {
		// A null path keeps the data in memory and hands it to onDownloadComplete.
		FileDownloader.download(url, "tag", listener, path);
		TestServer.await(() -> listener.event != null);
	}

	@Test
	public void downloadsToMemoryWithProgress() {
		server.put("a.txt", 200, "hello");
		downloadAndWait(server.url("a.txt"), null);
		assertEquals("complete", listener.event);
		assertArrayEquals("hello".getBytes(), listener.data);
		assertEquals("tag", listener.tag);
		// 5 bytes were read, the length of "hello".
		assertEquals(5, listener.progress);
		assertFalse(FileDownloader.isDownloading(server.url("a.txt")));
	}

	@Test
	public void sameUrlTwiceWaitsForTheFirst() {
		server.put("twice.txt", 200, "hello");
		Listener second = new Listener();
		FileDownloader.download(server.url("twice.txt"), "first", listener);
		FileDownloader.download(server.url("twice.txt"), "second", second);
		// The second request for the same URL waits: it is not even asked to begin while the first
		// is running.
		assertFalse(second.began);
		TestServer.await(() -> "complete".equals(listener.event) && "complete".equals(second.event));
		// Both requests reached the server separately, so the waiting download is fetched again
		// rather than sharing the first result.
		assertEquals(Integer.valueOf(2), server.hits.get("/twice.txt"));
	}

	@Test
	public void declinedFileDownloadLetsTheNextOneStart() throws Exception {
		server.put("next.bin", 200, "hello");
		// Declines before anything is fetched; declined.bin is never served.
		Listener declining = new Listener() {
			@Override
			public boolean shouldBeginDownload(String url, String filepath, Object tag) {
				return false;
			}
		};
		FileDownloader.download(server.url("declined.bin"), "tag", declining, FileDownloader.getFilePath("test", "declined.bin"));
		String path = FileDownloader.getFilePath("test", "next.bin");
		downloadAndWait(server.url("next.bin"), path);
		assertEquals("complete", listener.event);
		assertEquals("hello", read(path));
		// A declined download reports no callback at all, yet the next download still runs.
		assertNull(declining.event);
	}

	@Test
	public void downloadsToFile() throws Exception {
		server.put("new.bin", 200, "hello");
		String path = FileDownloader.getFilePath("test", "new.bin");
		downloadAndWait(server.url("new.bin"), path);
		assertEquals("complete", listener.event);
		assertEquals("hello", read(path));
		// With no file at the path yet, no Range header is sent.
		assertNull(server.lastRequestHeaders.get("Range"));
	}

	@Test
	public void resumesPartialFile() throws Exception {
		// The server answers 206 with the last 5 of 10 bytes.
		server.put("part.bin", 206, "world", "Content-Range", "bytes 5-9/10");
		String path = FileDownloader.getFilePath("test", "part.bin");
		// The existing 5-byte file makes the downloader ask for bytes=5-. The reply is appended,
		// giving the 10-byte "helloworld".
		Files.write(new File(path).toPath(), "hello".getBytes());
		downloadAndWait(server.url("part.bin"), path);
		assertEquals("bytes=5-", server.lastRequestHeaders.get("Range"));
		assertEquals("helloworld", read(path));
	}

	@Test
	public void failsOn404() {
		// missing.txt was never put, so the server answers 404.
		downloadAndWait(server.url("missing.txt"), null);
		assertEquals("failed", listener.event);
	}

	@Test
	public void failsWhenConnectionRefused() {
		String url = server.url("a.txt");
		// Closing the server first makes the connection fail.
		server.close();
		downloadAndWait(url, null);
		assertEquals("failed", listener.event);
	}

	@Test
	public void cancelReportsCancelled() {
		server.put("c.txt", 200, "hello");
		String url = server.url("c.txt");
		FileDownloader.download(url, "tag", listener);
		// Cancelling right after starting returns true. The download then ends with the cancelled
		// callback, and the URL is no longer reported as downloading.
		assertTrue(FileDownloader.cancel(url));
		TestServer.await(() -> listener.event != null);
		assertEquals("cancelled", listener.event);
		assertFalse(FileDownloader.isDownloading(url));
	}

	private static String read(String path) throws Exception {
		// Decodes the file as UTF-8 for comparison with string literals.
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}
}
