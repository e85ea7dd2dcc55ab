/*
 * Shows a handler's web content in a WebView and sends the links a page opens to native intents,
 * to other handlers or back into the same view. setupContent reads the URL, title and HTML extras
 * from the handler and the intent, applies modifier flags and the browser bar, then calls
 * loadContent. loadContent loads either a base64 data URL or the URL with the handler's headers,
 * after an optional authorization check on older Android. The WebViewClient passes each navigation
 * to shouldOverrideUrl, which tries a fixed chain of URL handlers, while the page and error
 * callbacks update the shared flags (pageLoaded, loadFailed, contentLoaded, authVerified, lastUrl)
 * that decide whether a later loadContent call loads again. Pages can ask for the current location
 * through a base64 JSON callback URL, which is answered by evaluating a JavaScript function.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.BrowserBar;
import com.lanmetra.thechurchapp.api.JsManagerCompat;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.common.PromptItem;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.StringUtils;
import com.lanmetra.util.TextUtils;
import com.lanmetra.util.UrlUtils;
import com.lanmetra.util.WebUtils;
import com.lanmetra.util.WindowUtils;
import com.lanmetra.util.MapConfig;
import com.lanmetra.util.http.HttpCallback;
import com.lanmetra.util.http.HttpOptions;
import com.lanmetra.util.http.HttpTask;
import com.subsplashconsulting.s_HNJB3D.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that shows the content of a BrowserHandler in a WebView.
 */
public class BrowserFragment extends NavigationFragment implements BrowserBar.Listener {

    private final static String LOG_TAG = "BrowserFragment";

    /**
     * URL shown in the WebView. loadContentUri sets it from the handler's content URI, decoded
     * when it is encoded, and leaves it null when the handler has no content URI.
     */
    protected String url;

    /**
     * URL of the most recently started page. handleLoadError ignores errors for any other URL, so
     * a failing subresource doesn't fail the whole page.
     */
    protected String lastUrl;

    /**
     * Runs JavaScript in the WebView. It is created once in initWebView, so it stays null until
     * the view exists.
     */
    protected JsManagerCompat jsManager = null;

    private WebView webView;

    private BrowserBar browserBar = null;

    /**
     * Title from the intent extra "title". When it is non-empty, handlePageFinished keeps it
     * instead of the page's own title.
     */
    private String title;

    /**
     * HTML from the intent extra "content". When it is non-empty, loadContent shows it instead of
     * url.
     */
    private String htmlContent;

    /**
     * Set by the "hidenavbar" modifier flag. It also serves as the default when an internalBrowser
     * URL has no hideNavBar parameter.
     */
    private boolean hideNavBar = false;

    /**
     * Controls whether the layout's browser bar is visible. It is set from the handler name,
     * showBrowserControls, the modifier flag and internalBrowser URL parameters.
     */
    private boolean showBrowserBar = false;

    /**
     * Picks the handler style for links opened from internalBrowser URLs: "externalBrowser" when
     * set, otherwise "internalBrowser".
     */
    private boolean clickOpensExternalBrowser = false;

    /**
     * Set when loading hit an auth error, so the next load runs again.
     */
    private boolean contentLoaded = false;

    /**
     * Flag that indicates that loading of the web content did not succeed.
     */
    private boolean loadFailed = false;

    /**
     * When set, back finishes the activity instead of stepping back through the WebView history.
     */
    private boolean interceptBackButton = false;

    /**
     * Flag that indicates that the web content has been
     * loaded in the web view.
     */
    protected boolean pageLoaded = false;

    /**
     * Set once the authorization check request returned 200.
     */
    private boolean authVerified = false;

    /**
     * Indicates that the BrowserFragment should not set the fragment's title
     * to the WebView's received title.
     */
    protected boolean ignoreTitle = false;

    /**
     * Listener of the pending location request; only one at a time.
     */
    private MapConfig.LocationListener locationListener = null;

    /**
     * Constructor with handler.
     *
     * @param handler Handler associated with this fragment
     */
    public BrowserFragment(NavigationHandler handler) {
        super(handler);
    }

    /**
     * Empty constructor.
     */
    @SuppressWarnings("unused")
    public BrowserFragment() {/* empty constructor */}

    /**
     * Claims every internalBrowser URL, even while detached, so the WebView never loads it. With
     * close=1 it finishes the activity. Otherwise it reads each flag from the query, using the
     * current field value when the parameter is absent, and opens the link as a new handler.
     * Example: "...internalBrowser?link=a%2Fb&hideNavBar=1" hides the system UI and the action
     * bar, then opens "a/b".
     */
    private boolean handleInternalBrowserUrl(String url) {
        String urlPattern = "lanmetra://internalBrowser\\?(.*)";
        // matches() needs the whole string to fit, and CASE_INSENSITIVE accepts the scheme and
        // "internalBrowser" in any case.
        boolean matches = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE).matcher(url).matches();

        if (matches) {
            if (isAttached() == false) {
                return true;
            }

            // Handle the case where we should just close this activity.
            if (isCloseRequested(url)) {
                getActivity().finish();
                return true;
            }

            String link = parseLinkParam(url);
            hideNavBar = parseHideNavBar(url);
            boolean bShowActionBar = !hideNavBar;
            // Only switches when the wanted state differs from what the action bar shows, so
            // repeated URLs with the same flag don't hide or show it again.
            if (bShowActionBar != ((AppCompatActivity) getActivity()).getSupportActionBar().isShowing()) {
                if (bShowActionBar) {
                    WindowUtils.showSystemUi(getActivity());
                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                } else {
                    WindowUtils.hideSystemUi(getActivity(), null, Color.BLACK);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                }
            }

            showBrowserBar = parseShowBrowserBar(url);
            this.clickOpensExternalBrowser = parseClickOpensExternal(url);
            interceptBackButton = parseInterceptBackButton(url);
            // updateBrowserBar only applies the showBrowserBar visibility parsed just above.
            updateBrowserBar(parseTitle(url));
            openBrowserUrl(link);
        }

        return matches;
    }

    private View.OnClickListener createActionsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionsDialog();
            }
        };
    }

    /**
     * Decodes percent escapes and turns '+' into a space. An empty link, or "about:blank" (what
     * parseLinkParam returns when there is no link parameter), opens nothing, so such a URL only
     * changes the flags.
     */
    private void openBrowserUrl(String link) {
        link = URLDecoder.decode(link);
        if (!TextUtils.isEmpty(link) && !link.toLowerCase().equals("about:blank")) {
            // The same string serves as both the prompt name and the handler style.
            final String style = this.clickOpensExternalBrowser ? "externalBrowser" : "internalBrowser";
            PromptItem browserPromptItem = createNavigationHandler(style, style, link, null);
            if (isAttached()) {
                NavigationHandler.loadHandler(LOG_TAG, browserPromptItem.getNavigationHandler(), getActivity());
            }
        }
    }

    private View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        };
    }

    private View.OnClickListener createForwardListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
                updateNavButtons();
            }
        };
    }

    private View.OnClickListener createBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
                updateNavButtons();
            }
        };
    }

    /**
     * Each callback is forwarded to a method of this fragment, so subclasses can change URL and
     * page handling by overriding those methods.
     */
    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BrowserFragment.this.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BrowserFragment.this.handlePageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BrowserFragment.this.handlePageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses every certificate error, so such a page doesn't load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older error callback carries no headers, so the auth-header handling in
                // handleLoadError gets null.
                handleLoadError(view, errorCode, description, null, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error responses pass their status code and headers, so handleLoadError can
                // spot auth errors and read Content-Length.
                handleLoadError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                        errorResponse.getResponseHeaders(), request.getUrl().toString());
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                BrowserFragment.this.handleAuthRequest(view, handler, host, realm);
            }
        };
    }

    /**
     * Empty hook. Subclasses may override it to answer HTTP auth challenges.
     */
    protected void handleAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    /**
     * Clears url and reads it again from the handler, which handleSapUrl needs after it swaps the
     * handler. showBrowserBar is assigned here, not only OR'd, so readModifierFlags must run after
     * this method (as setupContent does) or its flag would be lost.
     */
    private void loadContentUri() {
        BrowserHandler browserHandler = (BrowserHandler) handler;
        url = null;
        if (handler != null && browserHandler.getContentUri() != null) {
            url = browserHandler.getContentUri().toString();
        }

        if (url == null) {
            // Without a content URI, nothing is loaded from url; the feed URI gets a chance as a
            // tel: link.
            handleTelUrlFallback();
        } else {
            if (isAttached() == false) {
                // Returning while detached leaves url set but title and htmlContent unchanged.
                return;
            }

            if (UrlUtils.isEncoded(url)) {
                url = UrlUtils.decode(url).toString();
            }

            Log.d(LOG_TAG, "Original URL: " + url);

            // read extras
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                title = extras.getString("title");
                htmlContent = extras.getString("content");
            }

            // A handler name containing "showBrowserBar" turns the bar on, and showBrowserControls
            // can turn it on as well.
            showBrowserBar = handler.getHandlerName() != null && handler.getHandlerName().contains("showBrowserBar");
            showBrowserBar |= browserHandler.showBrowserControls;
        }
    }

    /**
     * Without a content URI, a tel: link of the handler is dialled; anything else failed to load.
     */
    private void handleTelUrlFallback() {
        Uri link = handler.getFeedUri();
        // A null feed URI, a non-tel: link, or having no context to dial from all report a NONE
        // load failure.
        if (link == null || !handleTelUrl(link.toString())) {
            reportLoadFailed(ActionHandler.LoadResult.NONE);
        }
    }

    /**
     * Splits the "modifier" extra on whitespace and compares each word in lower case, so
     * "HideNavBar  showBrowserBar" sets both flags. Flags here only ever turn on, and unknown
     * words are ignored.
     */
    private void readModifierFlags() {
        if (isAttached() == false) {
            return;
        }

        String modifierFlags = getActivity().getIntent().getStringExtra("modifier");
        if (modifierFlags != null && !modifierFlags.equals("")) {
            String[] flags = modifierFlags.split("\\s+");
            for (int i = 0; i < flags.length; i++) {
                String flag = flags[i].toLowerCase();
                if (flag.equals("hidenavbar")) {
                    hideNavBar = true;
                } else if (flag.equals("showbrowserbar")) {
                    showBrowserBar = true;
                }
            }

            // Applies the new showBrowserBar value to the bar's visibility. hideNavBar is only
            // stored here.
            resetBrowserBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser;
    }

    /**
     * Order of precedence: a pending auth check stops the load first, then inline HTML wins over
     * url. url loads only when the reload gate below lets it through.
     */
    private void loadContent() {

        // check to see if the user is already authenticated
        if (ensureAuthorized() == false) {
            return;
        }

        if (TextUtils.isNotEmpty(htmlContent)) {
            // Base64 in a data URL means characters such as '#' or '%' in the HTML need no
            // escaping.
            String dataUrl = String.format("data:text/html;charset=utf-8;base64,%s", Base64.encodeToString(htmlContent.getBytes(), Base64.DEFAULT));
            webView.loadUrl(dataUrl);
            // Inline HTML needs no network round trip, so the indicator is hidden right away
            // instead of waiting for page finish.
            hideLoadingIndicator();
        } else if (!pageLoaded || loadFailed || contentLoaded || (webView.getUrl() == null)) {
            // Clearing both flags first lets a failure of this load set them again.
            loadFailed = false;
            contentLoaded = false;
            Log.i(LOG_TAG, "Loading url in webView: " + url);
            // The handler's connection options become request headers, for example any auth it
            // carries.
            Map<String, String> headers = WebUtils.buildHeaders(handler.getHttpURLConnectionOptions());
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Item 0 opens the current page in an outside browser and item 1 mails its URL. Cancel only
     * dismisses the dialog.
     */
    private void showActionsDialog() {
        String[] actions = {"Open in Browser", "Mail Link to this Page"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Actions");
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Context activity = getActivity();
                switch (which) {
                    case 0:
                        AppUtils.openInBrowser(activity, webView.getUrl());
                        break;
                    case 1:
                        AppUtils.shareByEmail(activity, activity.getString(R.string.email_share_subject), webView.getUrl());
                        break;
                    default:
                        break;
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Runs its body only while webView is null, so settings and jsManager are set up once per
     * view.
     */
    protected void initWebView() {
        if (webView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Enable remote debugging.
                // You can view the console in chrome by visiting chrome://inspect/#devices
                // and clicking inspect under your webview.
                ApplicationInfo info = TheChurchApp.getInstance().getApplicationInfo();
                // Remote debugging is turned on only for debuggable builds.
                if ((0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }

            // contentView must already exist. onCreateView calls setRootView(createContentView())
            // before this method.
            webView = (WebView) contentView.findViewById(R.id.browser_webview);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.setWebViewClient(createWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());

            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // setDefaultZoom is applied only below KitKat.
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Plugin state is set only below Jelly Bean MR2.
                webSettings.setPluginState(WebSettings.PluginState.ON);
            }
            webSettings.setUseWideViewPort(true);
            webView.requestFocus(View.FOCUS_DOWN);

            // init js manager
            jsManager = new JsManagerCompat(getWebView(), createJsManagerCallback());
        }
    }

    /**
     * The loading indicator is left alone once loading has failed.
     */
    @Override
    public void hideLoadingIndicator() {
        if (!loadFailed) {
            super.hideLoadingIndicator();
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Shows the indicator only before the first page finishes or after a failure, so later
        // in-page navigation shows none.
        if (!pageLoaded || loadFailed) {
            super.showLoadingIndicator();
        }
    }

    /**
     * The BrowserBar object is created, with this fragment as its listener, even when the layout
     * has no bar view.
     */
    protected void initBrowserBar() {
        if (!isAttached()) {
            return;
        }

        browserBar = new BrowserBar(getActivity(), webView, this);

        // find views and add event listeners
        View browserBar = findViewById(R.id.browser_bar);

        if (browserBar == null) {
            return;
        }

        ImageButton backBtn = (ImageButton) browserBar.findViewById(R.id.browser_back);
        ImageButton forwardBtn = (ImageButton) browserBar.findViewById(R.id.browser_forward);
        ImageButton refreshBtn = (ImageButton) browserBar.findViewById(R.id.browser_refresh);
        ImageButton actionsBtn = (ImageButton) browserBar.findViewById(R.id.browser_actions);

        // Sets the buttons' enabled state from the history before any listener can fire.
        updateNavButtons();

        if (backBtn != null) {
            backBtn.setOnClickListener(createBackListener());
        }

        if (forwardBtn != null) {
            forwardBtn.setOnClickListener(createForwardListener());
        }

        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(createReloadListener());
        }

        if (actionsBtn != null) {
            actionsBtn.setOnClickListener(createActionsListener());
        }
    }

    protected void resetBrowserBar() {
        updateBrowserBar(null);
    }

    /**
     * A pre-check runs only when the handler has an authProviderId, hasn't been verified yet, and
     * the device is below Android M; there the WebView reports no HTTP error status through
     * onReceivedHttpError. It returns false while the request runs. A 200 response sets
     * authVerified and calls loadContent again, which then passes this gate. Any other status goes
     * to handleLoadError.
     */
    protected boolean ensureAuthorized() {

        // only check below Build.VERSION_CODES.M.
        if (handler != null && !StringUtils.isEmpty(handler.authProviderId) && !authVerified &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (handler != null) {
                HttpOptions options = handler.getHttpURLConnectionOptions();
                // Cache is turned off so the check reaches the server and doesn't reuse an old
                // 200.
                options.cache = false;
                new HttpTask(new HttpCallback() {
                    @Override
                    public void onResponse(byte[] content, int statusCode, Map<String, String> headers, boolean fromCache) {
                        if (isAttached() == false) {
                            return;
                        }

                        if (statusCode == 200) {
                            authVerified = true;
                            loadContent();
                        } else {
                            handleLoadError(webView, statusCode, getResources().getString(R.string.error_content_is_unavailable), headers, url);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        // A failed request is treated as status -1 with null headers, so it takes
                        // the non-200 error path.
                        onResponse(null, -1, null, false);
                    }
                }).fetch(url, null, options);
            }

            // loading continues once the check completes
            return false;
        }

        return true;
    }

    protected WebView getWebView() {
        return webView;
    }

    /**
     * Substring match, so any URL containing ".mp3" anywhere, even in a query value, opens in an
     * outside viewer with that MIME type.
     */
    private boolean handleAudioUrl(String url) {
        if (url.contains(".mp3")) {
            launchViewIntent(url, "audio/mp3");
            return true;
        }

        return false;
    }

    private boolean handle3gpUrl(String url) {
        if (url.contains(".3gp")) {
            launchViewIntent(url, "video/3gp");
            return true;
        }

        return false;
    }

    private boolean handleMp4Url(String url) {
        if (url.contains(".mp4")) {
            launchViewIntent(url, "video/mp4");
            return true;
        }

        return false;
    }

    /**
     * Group 1 is the style (letters, digits, spaces), group 2 the link up to the first '&', and
     * group 3 the rest as extra parameters. Example: "...://video?link=a%2Fb&autoplay=1" gives
     * style "video", link "a/b" and extras {autoplay=1}. The URL is claimed even when detached,
     * which keeps the WebView from loading it.
     */
    private boolean handleLanmetraLink(String url) {
        String urlPattern = "lanmetra://([a-zA-Z 0-9]+)\\?link=([.[^&]]+)&?(.*)";
        Pattern pattern = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        boolean matches = matcher.matches();

        if (matches) {
            if (isAttached() == false) {
                return true;
            }

            String style = matcher.group(1);
            String link = matcher.group(2);
            String extraParams = matcher.group(3);
            HashMap<String, String> extras = parseQueryParams(extraParams);

            // The decoded link and the extras are passed to a new handler whose name and style are
            // the URL's host part.
            PromptItem pi = createNavigationHandler(style, style, URLDecoder.decode(link), extras);
            NavigationHandler.loadHandler(LOG_TAG, pi.getNavigationHandler(), getActivity());
        }

        return matches;
    }

    /**
     * Each extra becomes an extra on the created navigation handler. A null map adds none.
     */
    private PromptItem createNavigationHandler(String name, String style, String link, HashMap<String, String> extras) {
        PromptItem pi = new PromptItem(false);
        pi.setName(name);
        pi.setNavigationHandler(NavigationHandler.CreateHandler(style, link));

        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                pi.getNavigationHandler().setExtra(extra.getKey(), extra.getValue());
            }
        }

        return pi;
    }

    /**
     * Any vnd.youtube: URL is claimed, and it is handed to whatever app views it only while
     * attached.
     */
    private boolean handleYoutubeUrl(String url) {
        String urlPattern = "vnd.youtube:([^\\?]+)?.*";
        boolean matches = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE).matcher(url).matches();

        if (matches) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (isAttached()) {
                getActivity().startActivity(intent);
            }
        }

        return matches;
    }

    private boolean handlePdfUrl(String url) {
        // NavigationHandler.isPDF decides whether the URL counts as a PDF. A PDF opens through the
        // "pdf" handler instead of the WebView.
        boolean isPdf = NavigationHandler.isPDF(Uri.parse(url));

        if (isPdf) {
            if (isAttached()) {
                NavigationHandler.navigate("pdf", url, getActivity());
            }
        }

        return isPdf;
    }

    private boolean tryIntentFallback(String url) {
        String intentFallbackUrl = null;
        String urlPattern = "intent://(.+);S.browser_fallback_url=(.+?);(.*)";
        Pattern pattern = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            if (matcher.groupCount() >= 2) {
                intentFallbackUrl = URLDecoder.decode(matcher.group(2));
            }
        }

        if (intentFallbackUrl != null) {
            // Skipping a fallback equal to the current page avoids reloading it in a loop.
            if (!intentFallbackUrl.equals(webView.getUrl())) {
                webView.loadUrl(intentFallbackUrl);
            }
        }

        return (intentFallbackUrl != null);
    }

    /**
     * An internal-style BrowserHandler with a content URI is adopted as this fragment's handler
     * and loaded in place. Any other navigation handler navigates away, and other action items
     * fall through to false.
     */
    private boolean handleSapUrl(String url) {
        Uri uri = Uri.parse(url);
        if (WebUtils.isSapUri(uri) || WebUtils.isSapAction(uri)) {
            ActionHandler actionItem = ActionHandler.createSapActionItem(uri);
            if (actionItem != null) {
                if (actionItem instanceof BrowserHandler) {
                    BrowserHandler browserActionItem = (BrowserHandler) actionItem;
                    if (browserActionItem.style == BrowserHandler.BrowserStyle.Internal &&
                            browserActionItem.contentUri != null) {
                        // load the SAP uri link in the same browser fragment
                        handler = browserActionItem;
                        ((BrowserHandler) handler).setFragment(this);
                        // Steps run in order: loadContentUri reads the new handler's URL;
                        // resetting pageLoaded and authVerified lets loadContent pass its reload
                        // gate and check auth again; setting lastUrl keeps errors for the new URL
                        // from being ignored.
                        loadContentUri();
                        pageLoaded = false;
                        authVerified = false;
                        lastUrl = this.url;
                        loadContent();
                        return true;
                    }
                }

                if (actionItem instanceof NavigationHandler) {

                    if (isAttached()) {
                        ((NavigationHandler) actionItem).navigate(getActivity());
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * shouldOverrideUrl uses this so that an app-scheme URL no handler claimed is swallowed
     * instead of being loaded.
     */
    private boolean isLanmetraUrl(String url) {
        String urlPattern = "lanmetra://(.*)";
        return Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE).matcher(url).matches();
    }

    private boolean handleCallbackUrl(String url) {
        Uri uri = Uri.parse(url);
        Class cls = getCallbackClass(uri);

        if (cls != null) {
            String data = uri.getLastPathSegment();
            if (TextUtils.isEmpty(data)) {
                return false;
            }

            BrowserHandler.CallbackContent content = null;
            try {
                String json = new String(Base64.decode(data, Base64.URL_SAFE));
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                content = (BrowserHandler.CallbackContent) gson.fromJson(json, cls);
            } catch (Exception ex) {
                // do nothing
            }

            return handleCallbackContent(content);
        }

        return false;
    }

    /**
     * Returns true for any non-null content, even when none of its requests is acted on. Only GET
     * requests for CURRENT_LOCATION that have a callback start a location lookup.
     */
    protected boolean handleCallbackContent(BrowserHandler.CallbackContent content) {
        if (content == null) {
            return false;
        }

        // handle request items
        if (content.requests != null) {
            for (final BrowserHandler.RequestItem request : content.requests) {
                if (request.id == BrowserHandler.RequestItem.RequestId.CURRENT_LOCATION &&
                        request.method == BrowserHandler.RequestItem.MethodType.GET &&
                        request.callback != null) {
                    // only one location request is pending at a time
                    if (locationListener == null) {
                        locationListener = new MapConfig.LocationListener() {
                            @Override
                            public String getIdentifier() {
                                return "handler_internal_browser";
                            }

                            @Override
                            public void onLocation(Location location) {
                                if (BrowserFragment.this != null) {
                                    // The listener is cleared before the callback runs, so the
                                    // page can send a new request from it.
                                    BrowserFragment.this.locationListener = null;
                                    BrowserFragment.this.sendLocationCallback(request, location, null);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (BrowserFragment.this != null) {
                                    BrowserFragment.this.locationListener = null;
                                    BrowserFragment.this.sendLocationCallback(request, null, error);
                                }
                            }
                        };
                        requestCurrentLocation();
                    }
                }
            }
        }

        return true;
    }

    /**
     * Asks for the current location for the pending listener; a location that is
     * already known is delivered right away.
     */
    private void requestCurrentLocation() {
        // Also called from onPermissionsResult after a grant. The null check stops a second lookup
        // once the request has been answered.
        if (locationListener == null) {
            // we've already processed the request.
            return;
        }

        // A non-null return is delivered at once. Otherwise the answer depends on MapConfig
        // calling the listener later.
        Location location = MapConfig.getInstance().requestLocation(locationListener);
        // deliver a location that is already available
        if (location != null) {
            locationListener.onLocation(location);
        }
    }

    /**
     * Builds "name(arg,...)" in the order of the callback's args. LAT and LNG become decimal text,
     * or "0" without a location. ERROR becomes a quoted string, or null. Example: args [LAT, LNG,
     * ERROR] with location 47.6, -122.3 and no error give "cb(47.6,-122.3,null)".
     */
    private void sendLocationCallback(BrowserHandler.RequestItem request, Location location, String error) {
        if (request == null ||
                request.id != BrowserHandler.RequestItem.RequestId.CURRENT_LOCATION ||
                request.callback == null ||
                StringUtils.isNotEmpty(request.callback.name) == false) {
            return;
        }

        String argsStr = "";
        for (BrowserHandler.CallbackArg arg : request.callback.args) {
            String value = "";
            switch (arg.name) {
                case LAT:
                    value = (location != null) ? Double.toString(location.getLatitude()) : "0";
                    break;
                case LNG:
                    value = (location != null) ? Double.toString(location.getLongitude()) : "0";
                    break;
                case ERROR:
                    value = (error != null) ? String.format("\"%s\"", error) : "null";
                    break;
            }

            // Every arg except the last gets a trailing comma.
            boolean isLastArg = (request.callback.args.indexOf(arg) == (request.callback.args.size() - 1));
            String comma = isLastArg ? "" : ",";
            argsStr = String.format("%s%s%s", argsStr, value, comma);
        }

        String js = String.format("%s(%s)", request.callback.name, argsStr);

        // No result listener is passed, so the function's return value is dropped.
        jsManager.evaluate(js, null);
    }

    private boolean isCloseRequested(String url) {
        // The leading ".+" is greedy, so the last close= in the URL decides: "...?close=0&close=1"
        // gives true. Without the parameter the result is false.
        return getBooleanParam(url, ".+close=([0-1])&*.*", false);
    }

    private String parseLinkParam(String url) {
        // The value runs up to the first '&' after the last "link=". Without it the result is
        // "about:blank".
        return matchFirstGroup(url, ".+link=([.[^&]]+)&*.*", "about:blank");
    }

    private boolean parseHideNavBar(String url) {
        // The current field value is the default, so a URL without hideNavBar keeps the earlier
        // setting.
        return getBooleanParam(url, ".+hideNavBar=([0-1])&*.*", hideNavBar);
    }

    private boolean parseShowBrowserBar(String url) {
        return getBooleanParam(url, ".+showBrowserBar=([0-1])&*.*", showBrowserBar);
    }

    private boolean parseClickOpensExternal(String url) {
        return getBooleanParam(url, ".+clickOpensExternalBrowser=([0-1])&*.*", clickOpensExternalBrowser);
    }

    private String parseTitle(String url) {
        // Without a title parameter the result is the empty string. Otherwise the value is
        // URL-decoded.
        return URLDecoder.decode(matchFirstGroup(url, ".+title=([.[^&]]+)&*.*", ""));
    }

    private boolean parseInterceptBackButton(String url) {
        return getBooleanParam(url, ".+interceptBackButton=([0-1])&*.*", interceptBackButton);
    }

    /**
     * Recognises scheme "browser" with host "callback". Subclasses may return another type to
     * parse the JSON into.
     */
    protected Class getCallbackClass(Uri uri) {
        if (uri != null &&
                "browser".equals(uri.getScheme()) &&
                "callback".equals(uri.getHost())) {
            return BrowserHandler.CallbackContent.class;
        } else {
            return null;
        }
    }

    /**
     * The whole input must match, ignoring case. The result is group 1 when the pattern has a
     * group, and the fallback when it doesn't match.
     */
    protected String matchFirstGroup(String input, String pattern, String fallback) {
        Matcher m = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(input);

        if (m.matches()) {
            if (m.groupCount() > 0) {
                return m.group(1);
            }
        }

        return fallback;
    }

    /**
     * Splits on '&' and then on '='. "a=1&b" gives {a="1", b=""}. Values are not decoded, a later
     * duplicate key overwrites an earlier one, and in "x=a=b" only "a" is kept for x.
     */
    private HashMap<String, String> parseQueryParams(String uriSuffix) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uriSuffix)) {
            String[] vars = uriSuffix.split("&");
            for (int i = 0; i < vars.length; i++) {
                String[] kv = vars[i].split("=");
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }

        return params;
    }

    private boolean getBooleanParam(String url, String pattern, boolean currentValue) {
        try {
            // The fallback turns the current value into "1" or "0". Any non-zero number parses as
            // true, and a NumberFormatException keeps the current value.
            String value = matchFirstGroup(url, pattern, currentValue ? "1" : "0");
            return Integer.parseInt(value) != 0;
        } catch (NumberFormatException ex) {
            Log.e(LOG_TAG, ex.toString());
        }

        return currentValue;
    }

    private boolean handlePhoneUrl(String url) {
        // Only digits may follow number=, for example "...://phone?number=12345", which dials
        // 12345.
        String prefix = "lanmetra://phone\\?number=[0-9]+";
        boolean matches = Pattern.compile(prefix, Pattern.CASE_INSENSITIVE).matcher(url).matches();

        if (matches) {
            if (isAttached()) {
                String actual = url.replace("lanmetra://phone?number=", "");
                AppUtils.dial(getActivity(), actual);
            }
        }

        return matches;
    }

    private boolean handleEmailUrl(String url) {
        // Subject, address and body must appear in this order. Each is URL-decoded, and the
        // address needs an '@' followed by a dot.
        String prefix = "subsplash://email\\?subject=(.+)&address=(.+@.+\\..+)&body=(.+)";
        Pattern pattern = Pattern.compile(prefix, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        boolean matches = matcher.matches();

        if (matches) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{URLDecoder.decode(matcher.group(2))});
            intent.putExtra(Intent.EXTRA_SUBJECT, URLDecoder.decode(matcher.group(1)));
            intent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(matcher.group(3)));
            intent.setType("plain/text");

            final String emailChooser = getString(R.string.email_chooser);
            if (isAttached()) {
                // A chooser lets the user pick the mail app for every send.
                getActivity().startActivity(Intent.createChooser(intent, emailChooser));
            }
        }

        return matches;
    }

    /***
     * Handle mailto url
     * @param url the url
     * @return True if we handled the mailto url
     */
    private boolean handleMailtoUrl(String url) {
        boolean result = false;
        if (url.startsWith("mailto:")) {
            MailTo mailto = MailTo.parse(url);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto.getTo()});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailto.getSubject());
            // The CC extra is filled only when the mailto: URL has one.
            sendIntent.putExtra(Intent.EXTRA_CC, mailto.getCc() != null ? new String[]{mailto.getCc()} : null);
            sendIntent.putExtra(Intent.EXTRA_TEXT, mailto.getBody());
            Context context = getContext();
            // Returns false while the fragment has no context, so the WebView then tries to load
            // the URL itself.
            if (context != null) {
                context.startActivity(sendIntent);
                result = true;
            }
        }
        return result;
    }

    /**
     * Handle sms url
     * @param url the url
     * @return True if we handled the url
     */
    private boolean handleSmsUrl(String url) {
        boolean result = false;
        if (url.startsWith("sms:")) {
            // ACTION_SENDTO with the sms: URI as given opens a messaging app addressed to that
            // number.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            Context context = getContext();
            if (context != null) {
                context.startActivity(sendIntent);
                result = true;
            }
        }
        return result;
    }

    /**
     * Handle tel url
     * @param url the url
     * @return True if we handled the url
     */
    private boolean handleTelUrl(String url) {
        boolean result = false;
        if (url.startsWith("tel:")) {
            // ACTION_DIAL only fills in the dialer. The user still has to start the call.
            Intent sendIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            Context context = getContext();
            if (context != null) {
                context.startActivity(sendIntent);
                result = true;
            }
        }
        return result;
    }

    /**
     * statusCode is either a WebViewClient error code or an HTTP status, depending on the callback
     * that called this. Errors for URLs other than lastUrl are ignored. Auth errors may be
     * absorbed or report AUTH_FAILED. While the handler is validating auth, other errors only flag
     * a reload. A host lookup error reports a NONE failure, and any other error only shows a
     * toast.
     */
    private void handleLoadError(WebView view, int statusCode, String description, Map<String, String> headers, String failingUrlStr) {
        if (handler == null) {
            return;
        }

        if (!StringUtils.equals(lastUrl, failingUrlStr)) {
            return;
        }

        // auth errors give the handler a chance to authenticate
        if (WebUtils.isAuthError(statusCode)) {

            // Flags the content so that the next loadContent call loads url again.
            contentLoaded = true;

            // check to see if the response wanted us to request authorization
            boolean triedAuthRefresh = handler.handleAuthErrorResponse(headers);

            // a response with content is kept when the handler took care of the auth error
            int contentLength = StringUtils.parseIntSafe(LOG_TAG, StringUtils.getHeader("Content-Length", headers));
            if (contentLength > 5 && triedAuthRefresh) {
                return;
            }

            reportLoadFailed(ActionHandler.LoadResult.AUTH_FAILED);
        } else if (handler.isValidatingAuth) {
            contentLoaded = true;
        } else if (isAttached() == false) {
            return;
        } else if (statusCode != WebViewClient.ERROR_HOST_LOOKUP) {
            Log.e(LOG_TAG, String.format(Locale.US, "Loading page: %s failed with error code: %d. %s", failingUrlStr, statusCode, description));
            String msg = getActivity().getString(R.string.error_sorry);
            Toast.makeText(getActivity(), msg + " " + description, Toast.LENGTH_SHORT).show();
        } else {
            reportLoadFailed(ActionHandler.LoadResult.NONE);
        }
    }

    private void reportLoadFailed(ActionHandler.LoadResult reason) {
        // loadFailed stops hideLoadingIndicator from hiding the indicator and lets the next
        // loadContent call load again.
        loadFailed = true;
        // don't let the webView reload content
        webView.clearHistory();
        handler.loadDataFailed(reason);
    }

    /**
     * Shows or hides the layout's bar from showBrowserBar. It does nothing when the layout has no
     * bar view.
     */
    private void updateBrowserBar(String title) {
        View bar = findViewById(R.id.browser_bar);
        if (bar != null) {
            bar.setVisibility(showBrowserBar ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onRefresh() {/* empty method */}

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onSelected() {/* empty method */}

    /**
     * A new URL resets hasAttemptedAuthRefresh, so each page gets its own auth refresh attempt.
     * Reloading the same URL keeps it.
     */
    protected void handlePageStarted(WebView view, String url) {
        if (!StringUtils.equals(lastUrl, url)) {
            lastUrl = url;
            handler.hasAttemptedAuthRefresh = false;
        }
    }

    protected void handlePageFinished(WebView view, String url) {
        Log.i(LOG_TAG, "onPageFinished()");

        // The page title is used only without a title extra and when ignoreTitle is off. A title
        // that parses to a URI whose host contains the app scheme's word is skipped, so the view
        // doesn't show its own link as the title.
        if (TextUtils.isEmpty(getTitleExtra()) && ignoreTitle == false) {
            String title = view.getTitle();
            Uri titleUri = StringUtils.parseUri(LOG_TAG, title);
            if (titleUri == null || titleUri.getHost() == null ||
                    titleUri.getHost().contains("lanmetra") == false) {
                updateTitle(title);
            }
        }

        hideLoadingIndicator();

        view.requestFocus(View.FOCUS_DOWN);
        // On the first finish of a URL with a '#', pageLoaded is still false, so loadContent
        // passes its reload gate and loads url once more.
        if (!pageLoaded && url.contains("#")) {
            loadContent();
        }

        pageLoaded = true;
    }

    private boolean handleInterceptBack() {
        if (interceptBackButton) {
            getActivity().finish();
            return true;
        }

        return false;
    }

    /**
     * Hook for subclasses. The default gives jsManager no result listener.
     */
    protected JsManagerCompat.JsResultListener createJsManagerCallback() {
        return null;
    }

    /**
     * With interceptBackButton set, back finishes the activity and returns true. Otherwise it
     * steps back through the history. When there is no history it blanks the view and returns
     * false, so the caller goes on with its own back handling.
     */
    public boolean onBackPressed() {
        if (!handleInterceptBack() && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            webView.loadUrl("about:blank");
            return false;
        }
    }

    /**
     * The first handler that returns true wins, so order matters. The media extension checks run
     * before any scheme check, so even an internalBrowser URL containing ".mp4" opens the video
     * viewer. internalBrowser also runs before the general link pattern, which would match it too.
     */
    protected boolean handleUrl(String url) {

        return handleAudioUrl(url) ||
                handleMp4Url(url) ||
                handle3gpUrl(url) ||
                tryIntentFallback(url) ||
                handlePhoneUrl(url) ||
                handleEmailUrl(url) ||
                handlePdfUrl(url) ||
                handleInternalBrowserUrl(url) ||
                handleLanmetraLink(url) ||
                handleYoutubeUrl(url) ||
                handleSapUrl(url) ||
                handleCallbackUrl(url) ||
                handleMailtoUrl(url) ||
                handleSmsUrl(url) ||
                handleTelUrl(url);
    }

    /**
     * Returning true stops the WebView from loading the URL. App-scheme URLs that no handler
     * claimed are always stopped.
     */
    protected boolean shouldOverrideUrl(WebView view, String urlStr) {

        return handleUrl(urlStr) || isLanmetraUrl(urlStr);
    }

    @Override
    public void setupContent() {
        // Order matters: the URL and extras are read first, modifier flags then add to
        // showBrowserBar, the title is applied, the bar is built and shown or hidden, and
        // loadContent runs last with all of that state in place.
        super.setupContent();

        loadContentUri();
        readModifierFlags();
        loadTitleLink();
        initBrowserBar();
        resetBrowserBar();
        loadContent();
    }

    protected String getTitleExtra() {
        return title;
    }

    public void loadTitleLink() {
        // A title extra replaces the screen title before the page finishes loading.
        if (TextUtils.isNotEmpty(getTitleExtra())) {
            updateTitle(getTitleExtra());
        }
    }

    /*
      Updates the states of the nav buttons.
   */
    protected void updateNavButtons() {

        // The buttons are looked up in contentView on each call, and a missing button is skipped.
        ImageButton backBtn = (ImageButton) contentView.findViewById(R.id.browser_back);
        ImageButton forwardBtn = (ImageButton) contentView.findViewById(R.id.browser_forward);

        if (backBtn != null) {
            backBtn.setEnabled(webView.canGoBack());
        }
        if (forwardBtn != null) {
            forwardBtn.setEnabled(webView.canGoForward());
        }
    }

    private void launchViewIntent(String url, String contentType) {
        // Does nothing while detached, although the calling handler still claims the URL.
        if (!isAttached()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), contentType);
        getActivity().startActivity(intent);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        // Taps can change the WebView history without any callback here, so touches refresh the
        // back and forward buttons.
        updateNavButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreateView()");

        // call super
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            setRootView(createContentView());
            initWebView();
        }

        return rootView;
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);

        // Only matters while a location request is pending.
        if (locationListener == null) {
            return;
        }

        switch (requestCode) {
            // Request code 1 is treated as the location permission request. A grant asks for the
            // location again.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCurrentLocation();
                } else {
                    // A denial goes through the listener, so the page's callback gets the error
                    // "Authorization Denied" and the listener is cleared.
                    locationListener.onError("Authorization Denied");
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            // Pausing the WebView together with the fragment stops page timers and media while it
            // is hidden.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
            // let the page's scripts know that the page is showing again
            webView.loadUrl("javascript:dispatchEvent(new Event('pageshow'));");
        }
    }

    @Override
    public int getWindowMode() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? 2 : 4;
    }
}
