package com.lanmetra.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Shows and hides the system bars (status and navigation bar).
 */
public class WindowUtils {

	public static void showSystemUi(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * Hides the system bars over the view given (the whole window when null), with the bars' color behind.
	 */
	public static void hideSystemUi(Activity activity, View view, int color) {
		Window window = activity.getWindow();
		window.setStatusBarColor(color);
		window.setNavigationBarColor(color);
		View target = (view != null) ? view : window.getDecorView();
		target.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
