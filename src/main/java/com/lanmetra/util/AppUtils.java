/*
 * Static helpers that take a Context: a short toast, a device-feature check, intents that hand a
 * phone number, URL or e-mail text to other apps, an SDK level check and start/end margins. The
 * only state is the counter behind uniqueId, which starts at the clock's milliseconds when the
 * class loads and goes up by one on each call.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Small helpers shared by the app's screens: messages, intents to other apps, margins.
 */
public class AppUtils {

	/**
	 * AtomicLong lets threads call uniqueId at the same time without two of them getting the same
	 * number; a seed of 1000 gives 1001, then 1002.
	 */
	private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

	public static void showMessage(Context context, String message) {
		// Only this helper checks for a null context; the other helpers here call the context
		// without a check.
		if (context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isLocationAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
	}

	public static void dial(Context context, String number) {
		// The number goes after "tel:" as given, with no cleaning, so the dialer shows it as
		// passed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void openInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void shareByEmail(Context context, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// The chooser, titled with the subject, lets the user pick among the apps that handle the
		// message/rfc822 type.
		context.startActivity(Intent.createChooser(intent, subject));
	}

	/**
	 * TLS 1.2 is off by default before Android 5.0.
	 */
	public static boolean needsTls12Patch(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * A number not handed out before in this process.
	 */
	public static long uniqueId() {
		return lastId.incrementAndGet();
	}

	public static void setStartMargin(ViewGroup.MarginLayoutParams params, int margin) {
		params.setMarginStart(margin);
	}

	public static void setEndMargin(ViewGroup.MarginLayoutParams params, int margin) {
		params.setMarginEnd(margin);
	}
}
