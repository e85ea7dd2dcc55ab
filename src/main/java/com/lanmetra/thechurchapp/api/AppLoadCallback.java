package com.lanmetra.thechurchapp.api;

import com.lanmetra.thechurchapp.dataObjects.AppLoadContext;
import com.lanmetra.util.ApplicationInstance;

/**
 * Told how loading an app instance's feeds ended.
 */
public interface AppLoadCallback {

	void onLoaded( ApplicationInstance instance );

	void onLoadFailed( ApplicationInstance instance, AppLoadContext context, Exception exception );
}
