package com.lanmetra.thechurchapp.handlers.location;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A place shown as a pin on the map: its title, coordinates and address lines.
 */
public class Location
{

	@Expose
	public String title;

	@Expose
	double latitude;

	@Expose
	double longitude;

	@Expose
	List<String> address;


	public double getLatitude()
	{
		return latitude;
	}


	public double getLongitude()
	{
		return longitude;
	}


	public String getAddressLine( int index )
	{
		return address != null && index < address.size() ? address.get( index ) : null;
	}


	/**
	 * Locations have no pin of their own: the map shows its default pin.
	 */
	public Drawable getMapPin()
	{
		return null;
	}
}
