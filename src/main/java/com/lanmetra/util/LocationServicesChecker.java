package com.lanmetra.util;

/**
 * Whether an app needs the device's location.
 */
public class LocationServicesChecker {

	/**
	 * An app needs location when it supports geo triggers.
	 */
	public static boolean requiresLocation(ApplicationInstance instance) {
		return instance != null && instance.supportsGeoTriggers();
	}
}
