/*
 * Selected by the "app" handler name and filled by Gson, the handler acts on its command when
 * navigated.
 */
package com.lanmetra.thechurchapp.handlers.app;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.locationSettings.LocationSettingsHandler;

/**
 * Runs a command of an app ("enableLocation": the location settings).
 */
public class AppHandler extends NavigationHandler
{

	private static final String TAG = "AppHandler";

	@Expose
	public String appKey;

	@Expose
	public String command;

	@Override
	public void navigate( Context context, int requestCode, int resultCode )
	{
		// Constant-first equals sends a missing command to the else branch, which logs "Unknown
		// command: null". A match opens location settings with the same request and result codes.
		if( "enableLocation".equals( command ) )
		{
			new LocationSettingsHandler().navigate( context, requestCode, resultCode );
		}
		else
		{
			Log.e( TAG, "Unknown command: " + command );
		}
	}
}
