/*
 * Holds one app's configuration from its setup feed. downloadSetupFeed fetches the feed for
 * appKey, and fill parses it into this same object. dispatchTriggers then passes the trigger
 * actions on, and only after that does the callback hear of success. An error status, a missing
 * body, unreadable JSON or a cancel all end in onError, which logs the failure and reports it with
 * AppLoadContext.Setup. The static getters all lead to the instance held by the installed
 * HttpRequestFactory.
 */
package com.lanmetra.util;

import android.util.Log;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.AppLoadCallback;
import com.lanmetra.thechurchapp.dataObjects.AppLoadContext;
import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.DisplayOptions;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.download.NetworkTaskCallback;
import com.subsplashconsulting.s_HNJB3D.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An app of the content service, as its setup feed describes it.
 */
public class ApplicationInstance {

	private static final String TAG = "ApplicationInstance";

	public String appKey;
	protected HashMap<String, String> constants = new HashMap<>();
	public DisplayOptions displayOptions;
	private String sessionUrl;
	private String structureUrl;
	private String favoritesUrl;
	private String guestToken;
	/**
	 * There are no setters for these fields; the setup feed parsed by fill is what sets them, and
	 * until then they keep their defaults.
	 */
	private boolean supportsGeoTriggers;
	private boolean containerApp;
	private NavigationHandler rootHandler;
	private List<ActionHandler> triggerActions;

	public ApplicationInstance(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Reads the factory's instance at every call, so replacing the factory or its instance changes
	 * what each static getter returns.
	 */
	public static ApplicationInstance getCurrentInstance() {
		return HttpRequestFactory.Companion.getInstance().getApplicationInstance();
	}

	/**
	 * The app that was started; the app shows one instance at a time, so it is the current one.
	 */
	public static ApplicationInstance getRootInstance() {
		return getCurrentInstance();
	}

	public static ApplicationInstance getInstanceForTheming() {
		return getCurrentInstance();
	}

	/**
	 * Goes through getDisplayOptions, so an app without options gets an empty DisplayOptions
	 * instead of null.
	 */
	public static ColorPalette getThemePalette() {
		return getInstanceForTheming().getDisplayOptions().getPalette("theme");
	}

	/**
	 * Formats the setup_url string resource with appKey as its argument.
	 */
	protected String getSetupUrl() {
		return String.format(TheChurchApp.getContext().getString(R.string.setup_url), appKey);
	}

	protected String getSessionUrl() {
		return sessionUrl;
	}

	public String getStructureUrl() {
		return structureUrl;
	}

	public String getGuestToken() {
		return guestToken;
	}

	public String getFavoritesUrl() {
		return favoritesUrl;
	}

	public boolean supportsGeoTriggers() {
		return supportsGeoTriggers;
	}

	public boolean isContainerApp() {
		return containerApp;
	}

	public DisplayOptions getDisplayOptions() {
		// Created lazily and kept, so callers never get null and later calls see the same options.
		if (displayOptions == null) {
			displayOptions = new DisplayOptions();
		}
		return displayOptions;
	}

	public NavigationHandler getRootHandler() {
		return rootHandler;
	}

	/**
	 * Hands the setup feed's trigger actions to the TriggerActionManager.
	 */
	public void dispatchTriggers() {
		// A feed without triggers still refreshes the manager.
		if (triggerActions != null) {
			for (ActionHandler action : triggerActions) {
				TriggerActionManager.getInstance().add(action);
			}
		}
		TriggerActionManager.getInstance().refresh();
	}

	/**
	 * Fetches the setup feed, fills this instance from it and dispatches its triggers.
	 */
	public void downloadSetupFeed(final AppLoadCallback callback) {
		HttpRequestFactory.create(new NetworkTaskCallback() {
			@Override
			public void onComplete(byte[] data, int status, Map<String, String> headers, boolean cached) {
				// For example, a 500 answer becomes an IOException naming the status and goes to
				// onError, so the callback gets onLoadFailed instead of onLoaded.
				if (status >= 400 || data == null) {
					onError(new IOException("Setup feed answered " + status));
					return;
				}
				try {
					fill(new String(data, StandardCharsets.UTF_8));
				} catch (JsonParseException ex) {
					onError(ex);
					return;
				}
				// Triggers come from the parsed feed, so they are dispatched after fill and before
				// onLoaded.
				dispatchTriggers();
				if (callback != null) {
					callback.onLoaded(ApplicationInstance.this);
				}
			}

			@Override
			public void onError(Exception ex) {
				Log.e(TAG, "Setup feed failed: " + getSetupUrl(), ex);
				if (callback != null) {
					callback.onLoadFailed(ApplicationInstance.this, AppLoadContext.Setup, ex);
				}
			}

			@Override
			public void onCancelled() {
				// The callback sees a cancel as a load failure.
				onError(new IOException("Setup feed cancelled"));
			}
		}).download(getSetupUrl());
	}

	private void fill(String json) {
		// The InstanceCreator makes Gson fill this object instead of a new one, so fields the feed
		// does not mention keep their current values.
		ApplicationInstance filled = ActionHandler.createGsonBuilder()
				.registerTypeAdapter(ApplicationInstance.class, new InstanceCreator<ApplicationInstance>() {
					@Override
					public ApplicationInstance createInstance(Type type) {
						return ApplicationInstance.this;
					}
				})
				.create().fromJson(json, ApplicationInstance.class);
		// fromJson gives null for an empty feed; the exception turns that into a failure that
		// onComplete reports through onError.
		if (filled == null) {
			throw new JsonParseException("Empty setup feed");
		}
	}
}
