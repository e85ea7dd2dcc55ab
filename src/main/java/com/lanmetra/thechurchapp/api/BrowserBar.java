/*
 * Hooks a browser screen's web view and window to one listener: each touch is forwarded, and the
 * fullscreen flag becomes a visible or hidden call. Both setters replace any listener already on
 * the web view or the decor view.
 */
package com.lanmetra.thechurchapp.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Passes the web view's touches and the system bars' visibility on to the browser's listener.
 */
public class BrowserBar {

    public interface Listener {
        void onVisibilityChanged(boolean visible);

        void onTouch(View view, MotionEvent motionEvent);
    }

    @SuppressLint("ClickableViewAccessibility")
    public BrowserBar(Activity activity, WebView webView, final Listener listener) {
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                listener.onTouch(view, motionEvent);
                // Returning false leaves the touch unconsumed, so the web view still scrolls and
                // clicks as usual.
                return false;
            }
        });

        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Visible means the fullscreen flag is clear: a visibility of
                // SYSTEM_UI_FLAG_FULLSCREEN gives false, and 0 gives true.
                listener.onVisibilityChanged((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
            }
        });
    }
}
