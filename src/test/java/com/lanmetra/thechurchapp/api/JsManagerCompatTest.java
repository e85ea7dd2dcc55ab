/*
 * Checks JsManagerCompat.evaluate against a shadowed WebView: a script for an interface the
 * listener names is wrapped in JSON.parse before it is evaluated, any other script is sent as it
 * is, and each evaluation's callback value reaches onResult2 with the interface name given for
 * that call.
 */
package com.lanmetra.thechurchapp.api;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsManagerCompatTest {

    @Test
    public void evaluateWrapsKnownInterfacesInJsonParseAndHandsOnTheResult() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        final List<String> results = new ArrayList<>();
        JsManagerCompat jsManager = new JsManagerCompat(webView, new JsManagerCompat.JsResultListener() {
            @Override
            public void onResult2(String result, String interfaceName) {
                results.add(interfaceName + "=" + result);
            }

            @Override
            public String[] getInterfaceNames() {
                return new String[]{"Page"};
            }
        });

        jsManager.evaluate("getData()", "Page");
        assertEquals("JSON.parse(getData())", shadowOf(webView).getLastEvaluatedJavascript());
        // Invoking the captured callback by hand plays the WebView's answer; results are gathered
        // in call order.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"a\":1}");

        jsManager.evaluate("count()", "Other");
        // Other is not in getInterfaceNames, so count() is evaluated unwrapped.
        assertEquals("count()", shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("3");

        assertEquals(Arrays.asList("Page={\"a\":1}", "Other=3"), results);
    }
}
