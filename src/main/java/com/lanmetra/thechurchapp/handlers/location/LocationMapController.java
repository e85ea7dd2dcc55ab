package com.lanmetra.thechurchapp.handlers.location;

import android.content.Context;
import android.view.View;

import com.lanmetra.widgets.map.MapController2;

/**
 * Builds the map of a map handler's locations; a new map fits the pins, a rebuilt one keeps the retained camera.
 */
public class LocationMapController extends MapController2
{

	private final MapHandler handler;


	public LocationMapController( Context context, MapHandler handler )
	{
		super( context );
		this.handler = handler;
	}


	@Override
	public View createPlaceholderView()
	{
		boolean fit = retainedOptions == null;
		initializeMapView();
		mapView.setLocationPins( handler.locations );
		if( fit )
		{
			// the bounds need the laid out size of the map
			mapView.post( mapView::fitBounds );
		}
		return mapView;
	}
}
