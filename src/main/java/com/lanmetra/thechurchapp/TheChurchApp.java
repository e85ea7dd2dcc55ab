/*
 * Holds the running Application in a static field set by onCreate, so static accessors can hand
 * out its context, a private preferences file and permission checks from anywhere. It also
 * registers itself for activity lifecycle callbacks and keeps the most recently created or resumed
 * activity, which requestPermission uses to show the system prompt. getAppContext, getPreferences
 * and hasPermission dereference the instance, so they need onCreate to have run.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * The application: gives the app's code its context, preferences, current activity and permissions.
 */
public class TheChurchApp extends Application implements Application.ActivityLifecycleCallbacks {

	private static final String PREFERENCES_NAME = "TheChurchApp";
	private static TheChurchApp instance;
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Registered after instance is set; from here on, the activity callbacks below keep
		// currentActivity up to date.
		registerActivityLifecycleCallbacks( this );
	}

	public static TheChurchApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static SharedPreferences getPreferences() {
		return instance.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE );
	}

	public static Activity getCurrentActivity() {
		// Null before onCreate, and also after the current activity is destroyed until another one
		// is created or resumed.
		return instance != null ? instance.currentActivity : null;
	}

	public static boolean hasPermission( String permission ) {
		return ContextCompat.checkSelfPermission( instance, permission ) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for the permission through the current activity, which passes the result on to its fragment.
	 */
	public static void requestPermission( String permission, int requestCode ) {
		Activity activity = getCurrentActivity();
		// With no current activity the request is dropped and no permission result ever arrives.
		if( activity != null ) {
			activity.requestPermissions( new String[] { permission }, requestCode );
		}
	}

	@Override
	public void onActivityCreated( Activity activity, Bundle savedInstanceState ) {
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed( Activity activity ) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed( Activity activity ) {
		// Clears only when the destroyed activity is the current one. If A is resumed, B is
		// created over it and A is then destroyed, B stays current.
		if( currentActivity == activity ) {
			currentActivity = null;
		}
	}

	@Override
	public void onActivityStarted( Activity activity ) {
	}

	@Override
	public void onActivityPaused( Activity activity ) {
	}

	@Override
	public void onActivityStopped( Activity activity ) {
	}

	@Override
	public void onActivitySaveInstanceState( Activity activity, Bundle outState ) {
	}
}
