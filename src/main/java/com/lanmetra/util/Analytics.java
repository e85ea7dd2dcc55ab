package com.lanmetra.util;

import android.util.Log;

import java.util.HashMap;

/**
 * App events: there is no analytics service, so an event and its parameters are written to the log.
 */
public class Analytics {

	private static final String TAG = "Analytics";

	public static final Analytics INSTANCE = new Analytics();

	public void logEvent(String name, HashMap<String, Object> parameters) {
		Log.i(TAG, name + " " + parameters);
	}
}
