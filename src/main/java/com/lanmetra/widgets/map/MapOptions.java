/*
 * Plain mutable map settings: center, zoom (default 2), satellite and location flags, pin image.
 */
package com.lanmetra.widgets.map;

import android.graphics.drawable.Drawable;

public class MapOptions {

	public double latitude;
	public double longitude;
	
	public float zoom = 2f;
	
	public boolean satellite;
	public boolean myLocationEnabled;

	public Drawable pinDrawable;

}
