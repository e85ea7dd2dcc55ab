/*
 * A replaceable factory, reached through Companion.getInstance, that keeps the current
 * ApplicationInstance. setInstance swaps the whole factory, so the app instance it holds changes
 * with it. create is static, so tasks are made the same way whichever factory is installed.
 */
package com.lanmetra.util;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.download.NetworkTask;
import com.lanmetra.util.download.NetworkTaskCallback;
import com.subsplashconsulting.s_HNJB3D.R;

/**
 * Holds the current app instance and creates the network tasks; replaceable (tests and mocks install their own).
 */
public class HttpRequestFactory {

	public static final Companion Companion = new Companion();
	private static HttpRequestFactory instance = new HttpRequestFactory();

	private ApplicationInstance applicationInstance;

	public ApplicationInstance getApplicationInstance() {
		// Created on first use from the app_key resource; after setApplicationInstance(null), the
		// next call creates a fresh one.
		if (applicationInstance == null) {
			applicationInstance = new ApplicationInstance(TheChurchApp.getContext().getString(R.string.app_key));
		}
		return applicationInstance;
	}

	public void setApplicationInstance(ApplicationInstance applicationInstance) {
		this.applicationInstance = applicationInstance;
	}

	public static NetworkTask create(NetworkTaskCallback callback) {
		return new NetworkTask(callback);
	}

	public static final class Companion {

		private Companion() {
		}

		public HttpRequestFactory getInstance() {
			return instance;
		}

		public void setInstance(HttpRequestFactory factory) {
			instance = factory;
		}
	}
}
