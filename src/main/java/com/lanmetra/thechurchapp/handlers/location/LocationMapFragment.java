/*
 * Shows a MapHandler's locations. onPrepareView builds a LocationMapController the first time;
 * when the fragment is prepared again, it keeps that controller and only hands it the current
 * activity.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.annotation.SuppressLint;

import com.lanmetra.widgets.map.MapFragment;

/**
 * The map handler's screen: a map of the handler's locations.
 */
public class LocationMapFragment extends MapFragment
{

	public LocationMapFragment()
	{
	}


	@SuppressLint( "ValidFragment" )
	public LocationMapFragment( MapHandler handler )
	{
		super( handler );
	}


	@Override
	protected void onPrepareView()
	{
		if( mapController == null )
		{
			mapController = new LocationMapController( getActivity(), (MapHandler) handler );
		}
		else
		{
			mapController.setContext( getActivity() );
		}
	}
}
