/*
 * Checks RedirectResolver against a local TestServer. A 302 answers its Location target, an rtsp
 * URL comes back as given, and a failed request answers null. Each test resolves one URL, waits
 * for the callback, then asserts on the stored result.
 */
package com.lanmetra.util.download;

import android.net.Uri;

import com.lanmetra.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RedirectResolverTest {

	private TestServer server;
	private boolean answered;
	private Uri result;

	private final UriCallback callback = new UriCallback() {
		@Override
		public void onResult(Uri uri) {
			answered = true;
			result = uri;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	private void resolve(String url) {
		new RedirectResolver(callback).download(url);
		// Waits on answered rather than on result, because a failure answers null and result alone
		// could not tell that apart from no answer yet.
		TestServer.await(() -> answered);
	}

	@Test
	public void answersRedirectLocation() {
		server.put("r", 302, "", "Location", server.url("target"));
		resolve(server.url("r"));
		assertEquals(Uri.parse(server.url("target")), result);
	}

	@Test
	public void rtspUrlComesBackUnchanged() {
		resolve("rtsp://127.0.0.1/stream");
		assertEquals(Uri.parse("rtsp://127.0.0.1/stream"), result);
	}

	@Test
	public void failureAnswersNull() {
		resolve(server.url("missing"));
		assertNull(result);
	}
}
