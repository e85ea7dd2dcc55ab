/*
 * Checks HttpTask against a local TestServer. A fetch must send the option headers and report
 * body, status and response headers to HttpCallback, and a refused connection must report onError.
 * Results land in fields that each test polls with TestServer.await.
 */
package com.lanmetra.util.http;

import com.lanmetra.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	private TestServer server;
	private String content;
	private int status;
	private Map<String, String> headers;
	private Exception error;

	private final HttpCallback callback = new HttpCallback() {
		@Override
		public void onResponse(byte[] data, int statusCode, Map<String, String> responseHeaders, boolean fromCache) {
			content = new String(data);
			status = statusCode;
			headers = responseHeaders;
		}

		@Override
		public void onError(Exception exception) {
			error = exception;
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

	@Test
	public void fetchSendsOptionHeadersAndAnswers() {
		server.put("auth", 200, "ok", "X-Reply", "yes");
		HttpOptions options = new HttpOptions();
		options.cache = false;
		options.headers.put("Authorization", "Bearer t");
		new HttpTask(callback).fetch(server.url("auth"), null, options);
		// Waits on status because 0 is its unset value, and any real answer sets it.
		TestServer.await(() -> status != 0);
		assertEquals("ok", content);
		// The header is sent as X-Reply and read as X-reply, so the response header map must match
		// names regardless of case.
		assertEquals("yes", headers.get("X-reply"));
		assertEquals("Bearer t", server.lastRequestHeaders.get("Authorization"));
	}

	@Test
	public void connectionRefusedIsAnError() {
		// The URL is taken before close, so it names a port with no server behind it.
		String url = server.url("auth");
		server.close();
		new HttpTask(callback).fetch(url, null, new HttpOptions());
		TestServer.await(() -> error != null);
		assertNotNull(error);
	}
}
