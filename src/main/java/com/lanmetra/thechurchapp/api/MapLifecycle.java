package com.lanmetra.thechurchapp.api;

/**
 * Told when a map screen is being prepared and when it is done.
 */
public interface MapLifecycle {

	/**
	 * Called before the map screen is set up.
	 */
	void onPrepare();

	/**
	 * Called once the map screen is done with.
	 */
	void onFinish();
}
