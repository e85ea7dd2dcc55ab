/*
 * Loads favorites from the favorites URL of whatever application instance is registered in
 * HttpRequestFactory, rather than from a URL built by the handler itself.
 */
package com.calsavik.mocks;

import com.lanmetra.thechurchapp.handlers.favorites.FavoritesHandler;
import com.lanmetra.thechurchapp.handlers.favorites.FavoritesType;
import com.lanmetra.util.HttpRequestFactory;
import com.lanmetra.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MockFavoritesHandler extends FavoritesHandler {

    public MockFavoritesHandler(@NotNull FavoritesType favoritesType) {
        super(favoritesType);
        Intrinsics.checkParameterIsNotNull(favoritesType, "favoritesType");
    }

    @Override
    protected void updateServiceUrl() {
        String url = HttpRequestFactory.Companion.getInstance().getApplicationInstance().getFavoritesUrl();
        // Runs on every update, so a new registered instance or URL takes effect on the next call.
        this.feedUri = StringUtils.parseUri("ActionHandler", url);
    }

}
