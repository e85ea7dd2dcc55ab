package com.lanmetra.util;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * The device's map provider and its current location.
 */
public class MapConfig {

	private static final String TAG = "MapConfig";
	private static MapConfig instance;

	public enum MapProviderType {
		GOOGLE,
		AMAZON,
		NONE
	}

	public interface LocationListener {
		String getIdentifier();

		void onLocation(Location location);

		void onError(String error);
	}

	public static synchronized MapConfig getInstance() {
		if (instance == null) {
			instance = new MapConfig();
		}
		return instance;
	}

	/**
	 * Amazon devices show Amazon maps, all others Google maps.
	 */
	public static MapProviderType getProvider() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) ? MapProviderType.AMAZON : MapProviderType.GOOGLE;
	}

	/**
	 * Asks for the current location; a location already known is returned instead of asking.
	 */
	public Location requestLocation(LocationListener listener) {
		return requestLocation(listener, true);
	}

	/**
	 * Asks for the current location, which reaches the listener. Without location permission it asks for
	 * the permission (request code 1) and returns null.
	 *
	 * @param useKnownLocation whether a location already known is returned instead of asking
	 */
	public Location requestLocation(final LocationListener listener, boolean useKnownLocation) {
		if (!TheChurchApp.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
			TheChurchApp.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1);
			return null;
		}

		LocationManager manager = (LocationManager) TheChurchApp.getContext().getSystemService(Context.LOCATION_SERVICE);
		String provider = manager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			listener.onError("Location services are disabled");
			return null;
		}

		if (useKnownLocation) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}

		Log.d(TAG, "Location requested by " + listener.getIdentifier());
		manager.requestSingleUpdate(provider, new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocation(location);
			}
		}, Looper.getMainLooper());
		return null;
	}
}
