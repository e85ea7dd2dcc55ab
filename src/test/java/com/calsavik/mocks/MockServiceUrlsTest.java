/*
 * Checks how MockServiceUrls builds service URLs: the name and path parts joined with underscores,
 * then the extension and a form-encoded query in insertion order, plus the form with defaults and
 * the per-key setup URL.
 */
package com.calsavik.mocks;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class MockServiceUrlsTest {

    @Test
    public void buildsNamedUrlsWithEncodedQueries() {
        // A LinkedHashMap keeps q before n, the order the expected query string needs; the space
        // becomes + and the ampersand %26.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("q", "a b&c");
        query.put("n", 2);
        assertEquals("https://testserver.example/native/test/feed_a_b.xml?q=a+b%26c&n=2",
                MockServiceUrls.Builder.buildUrl("feed", Arrays.asList("a", "b"), "xml", query));
        assertEquals("https://testserver.example/native/test/setup.json",
                MockServiceUrls.UrlBuilder.buildUrl$default(MockServiceUrls.Builder, "setup", null, null, null, 14, null));
        assertEquals("https://testserver.example/native/test/setup_KEY.json", new MockApplicationInstance("KEY").getMockSetupUrl());
    }
}
