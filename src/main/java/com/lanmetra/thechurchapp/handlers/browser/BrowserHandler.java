/*
 * The handler name picks where a page opens: setHandlerName makes "externalBrowser" and "pdf"
 * External, and every other name Internal. Internal handlers get a BrowserFragment from
 * createFragment, while navigate hands External ones that have a contentUri to
 * AppUtils.openInBrowser. setLink splits links between contentUri and the feed uri, and the nested
 * classes give the shape of a page's callback request.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.content.Context;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.StringUtils;

import java.util.List;

/**
 * Handler of a web page: shown in a BrowserFragment (internalBrowser) or opened outside the app
 * (externalBrowser, pdf).
 */
public class BrowserHandler extends NavigationHandler {

    private static final String TAG = "BrowserHandler";

    public enum BrowserStyle {
        Internal,
        External
    }

    @Expose
    public Uri contentUri;

    @Expose
    public boolean showBrowserControls;

    /**
     * Transient, so it is never written to JSON; only setHandlerName changes it from Internal.
     */
    public transient BrowserStyle style = BrowserStyle.Internal;

    private transient BrowserFragment fragment;

    public Uri getContentUri() {
        return contentUri;
    }

    public void setFragment(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void setHandlerName(String name) {
        super.setHandlerName(name);
        // A null name compares unequal to both literals, so it gives Internal, as does
        // "internalBrowser".
        style = ("externalBrowser".equals(name) || "pdf".equals(name)) ? BrowserStyle.External : BrowserStyle.Internal;
    }

    /**
     * A tel: link is no page: it is kept as the feed uri, which BrowserFragment dials.
     */
    @Override
    protected void setLink(String link) {
        Uri uri = StringUtils.parseUri(TAG, link);
        // A null uri from an unreadable link is stored as contentUri, leaving contentUri null.
        if (uri != null && "tel".equals(uri.getScheme())) {
            setFeedUri(uri);
        } else {
            contentUri = uri;
        }
    }

    @Override
    public NavigationFragment createFragment() {
        // NavigationActivity shows an error for a BrowserHandler without a fragment instead of
        // navigating it, since navigating would start the activity again.
        if (style != BrowserStyle.Internal) {
            return null;
        }
        setFragment(new BrowserFragment(this));
        return fragment;
    }

    @Override
    public void navigate(Context context, int requestCode, int resultCode) {
        // An External handler whose link was tel: has no contentUri, so it also falls through to
        // starting a NavigationActivity.
        if (style == BrowserStyle.External && contentUri != null) {
            AppUtils.openInBrowser(context, contentUri.toString());
        } else {
            super.navigate(context, requestCode, resultCode);
        }
    }

    /**
     * What a page asks for through a browser://callback/&lt;base64 JSON&gt; link.
     */
    public static class CallbackContent {
        public List<RequestItem> requests;
    }

    public static class RequestItem {

        public enum RequestId {
            @SerializedName("currentLocation")
            CURRENT_LOCATION
        }

        public enum MethodType {
            GET
        }

        public RequestId id;

        public MethodType method;

        public Callback callback;

        /**
         * The page's function that receives the answer, and its arguments in order.
         */
        public static class Callback {
            public String name;
            public List<CallbackArg> args;
        }
    }

    public static class CallbackArg {

        public enum Name {
            @SerializedName("lat")
            LAT,
            @SerializedName("lng")
            LNG,
            @SerializedName("error")
            ERROR
        }

        public Name name;
    }
}
