/*
 * Opens the system's app-details settings page for this application, or shows a message if the
 * device cannot resolve that page. navigate only proceeds on Android 6.0 or later with location
 * available and an Activity context. It then opens that page if fine location permission is
 * already granted, or otherwise requests the permission with request code 2.
 */
package com.lanmetra.thechurchapp.handlers.locationSettings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;

/**
 * Location Settings Handler
 */
public class LocationSettingsHandler extends NavigationHandler
{

	public static final String TAG = "LocationSettings";


	public static void dispatchPreferenceActivity( Context context )
	{
		Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
		// The URI is built from the application's package name, not the supplied context's, so the
		// page shown is always this app's.
		intent.setData( Uri.parse( "package:" + TheChurchApp.getInstance().getPackageName() ) );

		// Without a resolving activity, startActivity would throw ActivityNotFoundException, so a
		// message is shown instead.
		if( intent.resolveActivity( context.getPackageManager() ) != null )
		{
			context.startActivity( intent );
		}
		else
		{
			AppUtils.showMessage( context, "Unable to show settings for application" );
		}
	}


	public boolean isSupported()
	{
		return ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.isLocationAvailable( TheChurchApp.getInstance() ) );
	}


	@Override
	public void navigate( Context context, int requestCode, int resultCode )
	{
		if( !isSupported() )
		{
			AppUtils.showMessage( context, "Not supported" );
			return;
		}

		// Both failure branches return without opening settings or requesting permission.
		if( !( context instanceof Activity ) )
		{
			Log.e( TAG, "Cannot dispatch location settings without an activity context" );
			return;
		}

		if( TheChurchApp.hasPermission( Manifest.permission.ACCESS_FINE_LOCATION ) )
		{
			dispatchPreferenceActivity( context );
		}
		else
		{
			TheChurchApp.requestPermission( Manifest.permission.ACCESS_FINE_LOCATION, 2 );
		}
	}
}
