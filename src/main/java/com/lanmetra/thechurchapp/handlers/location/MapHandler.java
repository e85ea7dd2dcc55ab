package com.lanmetra.thechurchapp.handlers.location;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.List;

/**
 * Map Handler: shows its locations as pins on a map.
 */
public class MapHandler extends NavigationHandler
{

	@Expose
	public List<Location> locations;


	@Override
	public NavigationFragment createFragment()
	{
		return new LocationMapFragment( this );
	}
}
