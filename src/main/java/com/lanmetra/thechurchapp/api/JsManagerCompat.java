package com.lanmetra.thechurchapp.api;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lanmetra.util.StringUtils;
import com.lanmetra.util.TextUtils;

/**
 * Runs JavaScript in a WebView and hands each result to the listener with an interface name. From
 * API 19 it uses evaluateJavascript; below that it loads a javascript: URL that calls back through
 * an injected interface.
 */
public class JsManagerCompat {

    private JsResultListener listener = null;
    /**
     * One counter per interfaceNames entry (pre-API 19 only). It holds the number of results still
     * expected. Callbacks arriving at zero are dropped.
     */
    int[] pendingResults = null;
    String[] interfaceNames = null;

    private WebView webView = null;

    public JsManagerCompat(WebView webView, JsResultListener listener) {
        this.webView = webView;
        this.listener = listener;

        if (this.webView != null && this.listener != null) {
            this.interfaceNames = listener.getInterfaceNames();

            // to support < API 19, we add load a separate URL in the same webvoew. To detect the result,
            // we will inject separate Javascript interfaces for each JsResultListener.getInterfaceNames()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && interfaceNames != null) {
                pendingResults = new int[interfaceNames.length];
                for (int i = 0; i < interfaceNames.length; i++) {

                    final int index = i;

                    // add the interface for each one. It will be named by the interface desired
                    final String interfaceName = interfaceNames[index];

                    webView.addJavascriptInterface(new Interface() {
                        @SuppressWarnings("unused")
                        @Override
                        @JavascriptInterface
                        public void onResult(String result) {
                            // Only a call that evaluate() counted is delivered, so extra onResult
                            // calls from page script are ignored.
                            if (pendingResults[index] > 0) {
                                pendingResults[index]--;
                                listener.onResult2(result, JsManagerCompat.this.interfaceNames[index]);
                            }
                        }
                    }, interfaceName);
                }
            }
        }
    }

    /**
     * Returns the first index whose name matches, or -1 when there is no match or interfaceNames
     * is null.
     */
    private int findInterfaceIndex(String name) {
        int result = -1;
        if (interfaceNames != null) {
            for (int i = 0; i < interfaceNames.length; i++) {
                if (StringUtils.isEqual(interfaceNames[i], name)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public abstract class Interface {
        @JavascriptInterface
        public abstract void onResult(String result);
    }

    public void evaluate(String script, String interfaceName) {
        if (webView != null && script != null) {

            int interfaceIndex = findInterfaceIndex(interfaceName);

            // >= API 19 - the function returns the result in native Javascript, so we
            // must parse it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // if the caller has requested a known interface name, the script result is wrapped in JSON.parse
                if (interfaceIndex != -1) {
                    // Only known interface names get the JSON.parse wrapper; unknown names run the
                    // script unchanged.
                    script = String.format("JSON.parse(%s)", script);
                }

                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        deliverResult(value);
                    }

                    private void deliverResult(String result) {
                        if (listener != null) {
                            // The name is passed as given, even when it matched no entry.
                            listener.onResult2(result, interfaceName);
                        }
                    }
                });
            }

            // < API 19 - we can't natively evaluate JavaScript. Instead, we must
            // render a URL locally, so we make sure we have added our interfaces
            else {
                // Count before loadUrl so the injected callback finds a pending result. The
                // counter is null when the constructor skipped setup (no listener or no names).
                if (pendingResults != null && interfaceIndex != -1) {
                    pendingResults[interfaceIndex]++;
                }

                // An unknown name runs the bare script, and its result is never delivered.
                final String functionName = (interfaceIndex != -1) ? interfaceName : null;
                if (!TextUtils.isEmpty(functionName)) {
                    script = String.format("%s.onResult(%s)", functionName, script);
                }
                // Example: script "getX()" with interface "foo" loads
                // "javascript:foo.onResult(getX());".
                webView.loadUrl(String.format("javascript:%s;", script));
            }
        }
    }

    public interface JsResultListener {
         /**
         *
         * @param result The result of the script execution
         * @param interfaceName The interface name the result belongs to.
         */
        void onResult2(String result, String interfaceName);
        String[] getInterfaceNames();
    }
}
