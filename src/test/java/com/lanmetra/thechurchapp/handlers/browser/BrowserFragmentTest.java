/*
 * Drives BrowserFragment through a real NavigationActivity built from an intent carrying handler
 * JSON, then inspects the shadow WebView for what it loaded, evaluated or navigated to. show()
 * builds and creates the activity and picks out the fragment and web view. It must run first in
 * each test, because the other helpers read the webView it sets. Most link tests call the
 * WebViewClient's shouldOverrideUrlLoading directly and read the started intents from the
 * application shadow. The tests cover media and app links, in-app handler links, back handling,
 * load errors and the JavaScript location bridge.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmetra.thechurchapp.handlers.common.NavigationActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.subsplashconsulting.s_HNJB3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    private static final String PAGE = "http://127.0.0.1:1/page";
    /**
     * The toast text expected both when the host lookup fails and when the handler has no content.
     */
    private static final String UNAVAILABLE = "This content is unavailable right now.";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<NavigationActivity> controller;
    private BrowserFragment fragment;
    private WebView webView;

    /**
     * Extras are read as key and value pairs, key at even index and value at the next; an odd
     * count throws ArrayIndexOutOfBoundsException. Only create() runs, so tests that need start or
     * resume drive the controller themselves.
     */
    private void show(String json, String... extras) {
        Intent intent = new Intent(app, NavigationActivity.class).putExtra(NavigationActivity.EXTRA_HANDLER, json);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).create();
        // The cast assumes the handler JSON makes the activity show a browser fragment in
        // content_frame.
        fragment = (BrowserFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        webView = controller.get().findViewById(R.id.browser_webview);
    }

    /**
     * Goes through CreateHandler and toJson so the intent carries the same JSON shape the app
     * itself produces.
     */
    private static String handler(String style, String link) {
        return NavigationHandler.CreateHandler(style, link).toJson();
    }

    /**
     * True means the app handled the URL itself; false lets the web view load it.
     */
    private boolean override(String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Asserts the URL was intercepted and started exactly one activity. The second read must be
     * null, so a link that starts two activities fails here.
     */
    private Intent opened(String url) {
        assertTrue(url, override(url));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        return intent;
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheContentUriWithTheHandlersHeadersAndExtras() {
        show(handler("internalBrowser", PAGE), "title", "Giving", "modifier", "hideNavBar showBrowserBar");
        assertEquals(PAGE, lastUrl());
        assertEquals(Collections.emptyMap(), shadowOf(webView).getLastAdditionalHttpHeaders());
        assertEquals("Giving", controller.get().getTitle());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.browser_bar).getVisibility());

        // Resuming after the load runs a pageshow event dispatch through a javascript: URL, which
        // becomes the last loaded URL.
        controller.start().resume();
        assertEquals("javascript:dispatchEvent(new Event('pageshow'));", lastUrl());
    }

    @Test
    public void contentExtraIsShownInsteadOfTheUrl() {
        show(handler("internalBrowser", PAGE), "content", "<p>Hi</p>");
        // The content extra is shown as a base64 data URL of its HTML instead of the handler's
        // page.
        assertEquals("data:text/html;charset=utf-8;base64," + Base64.encodeToString("<p>Hi</p>".getBytes(), Base64.DEFAULT), lastUrl());
    }

    @Test
    public void browserBarButtonsFollowTheHistory() {
        show(handler("internalBrowser", PAGE), "modifier", "showBrowserBar");
        View back = controller.get().findViewById(R.id.browser_back);
        View forward = controller.get().findViewById(R.id.browser_forward);
        assertFalse(back.isEnabled());

        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory(PAGE + "/2");
        // The button states are refreshed on touch, so this synthetic ACTION_DOWN is what updates
        // them after the history was pushed.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // With two history entries, one step back disables back and enables forward.
        back.performClick();
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        controller.get().findViewById(R.id.browser_refresh).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // The first item of the actions dialog opens the current page, the second pushed entry, in
        // an outside app through the intent data.
        controller.get().findViewById(R.id.browser_actions).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        assertEquals(Uri.parse(PAGE + "/2"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void linksToMediaAndOtherAppsOpenTheirApps() {
        show(handler("internalBrowser", PAGE));
        // The file extension picks the MIME type: .mp3 gives audio/mp3, .mp4 video/mp4 and .3gp
        // video/3gp.
        assertEquals("audio/mp3", opened("http://127.0.0.1/a.mp3").getType());
        assertEquals("video/mp4", opened("http://127.0.0.1/a.mp4").getType());
        assertEquals("video/3gp", opened("http://127.0.0.1/a.3gp").getType());
        // A phone link turns its number query into a tel: URI.
        assertEquals(Uri.parse("tel:5551234"), opened("lanmetra://phone?number=5551234").getData());
        // The email link is wrapped in a chooser, so the real intent sits in EXTRA_INTENT with the
        // address as a one-element array.
        Intent email = opened("subsplash://email?subject=Hi&address=a@b.org&body=Yo").getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(Uri.parse("http://127.0.0.1/doc.pdf"), opened("http://127.0.0.1/doc.pdf").getData());
        assertEquals(Uri.parse("vnd.youtube:abc"), opened("vnd.youtube:abc").getData());
        // mailto becomes ACTION_SEND with the subject taken from its query, while sms: uses
        // ACTION_SENDTO and tel: uses ACTION_DIAL.
        Intent mail = opened("mailto:a@b.org?subject=S");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("S", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Intent.ACTION_SENDTO, opened("sms:555").getAction());
        assertEquals(Intent.ACTION_DIAL, opened("tel:555").getAction());

        assertTrue(override("intent://scan/#Intent;scheme=z;S.browser_fallback_url=http%3A%2F%2F127.0.0.1%2Ffb;end"));
        assertEquals("http://127.0.0.1/fb", lastUrl());
        // An unknown host under the app scheme is intercepted but starts nothing. A plain http
        // link is left to the web view. The null check below covers both.
        assertTrue(override("lanmetra://unknown"));
        assertFalse(override("http://127.0.0.1/other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void internalBrowserLinksSetUpTheScreenAndOpenTheLink() {
        show(handler("internalBrowser", PAGE));
        // The encoded link becomes the handler of the new screen, and hideNavBar and
        // showBrowserBar also change the current screen: action bar hidden, browser bar shown.
        String json = opened("lanmetra://internalBrowser?link=http%3A%2F%2F127.0.0.1%2Fnext&hideNavBar=1&showBrowserBar=1&title=T")
                .getStringExtra(NavigationActivity.EXTRA_HANDLER);
        assertTrue(json, json.contains("internalBrowser") && json.contains("http://127.0.0.1/next"));
        assertFalse(controller.get().getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.browser_bar).getVisibility());

        // With clickOpensExternalBrowser the link goes to an outside viewer as the intent data.
        Intent external = opened("lanmetra://internalBrowser?link=http%3A%2F%2F127.0.0.1%2Fout&clickOpensExternalBrowser=1");
        assertEquals(Uri.parse("http://127.0.0.1/out"), external.getData());

        // Other style names become handlers of that style, and extra query parameters such as
        // color are copied as string extras.
        Intent styled = opened("lanmetra://table?link=http%3A%2F%2F127.0.0.1%2Ffeed.json&color=red");
        assertTrue(styled.getStringExtra(NavigationActivity.EXTRA_HANDLER).contains("table"));
        assertEquals("red", styled.getStringExtra("color"));

        // close=1 finishes the hosting activity.
        assertTrue(override("lanmetra://internalBrowser?close=1"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void sapLinksLoadInternalHandlersInPlaceAndNavigateOthers() {
        show(handler("internalBrowser", PAGE));
        // A sap link with an internalBrowser handler loads in place: the web view loads its URL
        // and the fragment's handler is replaced. An externalBrowser handler is navigated through
        // an intent instead.
        assertTrue(override("lanmetra://sap?handler=" + sap(handler("internalBrowser", "http://127.0.0.1/sap"))));
        assertEquals("http://127.0.0.1/sap", lastUrl());
        assertEquals(Uri.parse("http://127.0.0.1/sap"), ((BrowserHandler) fragment.handler).getContentUri());

        Intent intent = opened("sap://open?handler=" + sap(handler("externalBrowser", "http://127.0.0.1/out")));
        assertEquals(Uri.parse("http://127.0.0.1/out"), intent.getData());
    }

    /**
     * The handler JSON is wrapped in brackets because ActionHandler.CreateHandler reads an array.
     * It is then URL-safe base64 without padding or line breaks so it fits in a query parameter.
     */
    private static String sap(String json) {
        return Base64.encodeToString(("[" + json + "]").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void backGoesBackInTheWebViewElseBlanksThePage() {
        show(handler("internalBrowser", PAGE));
        // With history, back calls goBack and keeps the activity. Without history it loads
        // about:blank and finishes.
        shadowOf(webView).setCanGoBack(true);
        controller.get().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(controller.get().isFinishing());

        shadowOf(webView).setCanGoBack(false);
        controller.get().onBackPressed();
        assertEquals("about:blank", lastUrl());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void interceptedBackFinishesTheActivity() {
        show(handler("internalBrowser", PAGE));
        shadowOf(webView).setCanGoBack(true);
        // interceptBackButton makes back finish the activity even though history exists, and
        // goBack is never called.
        assertTrue(override("lanmetra://internalBrowser?interceptBackButton=1"));
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void authErrorsGoToTheHandlerThenReportAuthFailed() {
        // The handler carries an authProviderId. A 401 leaves no ActionHandler log, while a 403
        // logs AUTH_FAILED and clears the web view history.
        show("{\"handler\":\"internalBrowser\",\"contentUri\":\"" + PAGE + "\",\"authProviderId\":\"p\"}");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        Map<String, String> headers = Collections.singletonMap("Content-Length", "100");
        client.onReceivedHttpError(webView, request(PAGE), new WebResourceResponse("text/html", "utf-8", 401, "No", headers, null));
        assertTrue(ShadowLog.getLogsForTag("ActionHandler").isEmpty());

        client.onReceivedHttpError(webView, request(PAGE), new WebResourceResponse("text/html", "utf-8", 403, "No", headers, null));
        assertTrue(ShadowLog.getLogsForTag("ActionHandler").get(0).msg.contains("AUTH_FAILED"));
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
    }

    @Test
    public void otherLoadErrorsShowAToastAndHostLookupFailsTheLoad() {
        show(handler("internalBrowser", PAGE));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Starting the page first sets the URL that errors are compared against. An error for a
        // sub-resource such as img.png shows no toast; an error for the page itself shows the
        // fixed prefix plus the description.
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "Timed out", PAGE + "/img.png");
        assertNull(ShadowToast.getTextOfLatestToast());

        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "Timed out", PAGE);
        assertEquals("Sorry, something went wrong. Timed out", ShadowToast.getTextOfLatestToast());
        // A host lookup failure shows the unavailable text instead of the error description.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "No host", PAGE);
        assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutContentUriATelLinkIsDialledElseTheLoadFails() {
        // When the handler's link is a tel: URI, the fragment dials it and shows no toast. A
        // handler with no link at all shows the unavailable toast.
        show(handler("internalBrowser", "tel:5551234"));
        assertEquals(Uri.parse("tel:5551234"), shadowOf(app).getNextStartedActivity().getData());
        assertNull(ShadowToast.getTextOfLatestToast());

        show("{\"handler\":\"internalBrowser\"}");
        assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationRequestsAreAnsweredThroughJsManager() {
        // Permission and a GPS last-known location are set before show(), so the request is
        // answered at once: the callback cb gets latitude, longitude and a null error.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.5);
        location.setLongitude(2.5);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        show(handler("internalBrowser", PAGE));
        assertTrue(override(LOCATION_REQUEST));
        assertEquals("cb(1.5,2.5,null)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void deniedLocationPermissionAnswersWithTheError() {
        show(handler("internalBrowser", PAGE));
        // Without the permission nothing is evaluated until the permission result arrives. A
        // denial on request code 1 calls cb(0,0,"Authorization Denied").
        assertTrue(override(LOCATION_REQUEST));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        controller.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("cb(0,0,\"Authorization Denied\")", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /**
     * A callback URL carrying URL-safe base64 of a JSON request list. The callback's argument
     * names lat, lng and error match the argument order of the evaluated call.
     */
    private static final String LOCATION_REQUEST = "browser://callback/" + Base64.encodeToString(
            ("{\"requests\":[{\"id\":\"currentLocation\",\"method\":\"GET\",\"callback\":{\"name\":\"cb\","
                    + "\"args\":[{\"name\":\"lat\"},{\"name\":\"lng\"},{\"name\":\"error\"}]}}]}").getBytes(),
            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

    /**
     * A minimal main-frame GET request used to feed onReceivedHttpError.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
