package com.lanmetra.thechurchapp.handlers.favorites;

import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.util.ApplicationInstance;
import com.lanmetra.util.StringUtils;

/**
 * A table of the user's favorites; its rows come from the app instance's favorites feed.
 */
public class FavoritesHandler extends TableHandler {

	public FavoritesType favoritesType;

	public FavoritesHandler() {
		this(FavoritesType.All);
	}

	public FavoritesHandler(FavoritesType favoritesType) {
		this.favoritesType = favoritesType;
		// The feed uri is read from the current app instance at construction. After a change of
		// instance, call updateServiceUrl again.
		updateServiceUrl();
	}

	protected void updateServiceUrl() {
		this.feedUri = StringUtils.parseUri("FavoritesHandler", ApplicationInstance.getCurrentInstance().getFavoritesUrl());
	}
}
