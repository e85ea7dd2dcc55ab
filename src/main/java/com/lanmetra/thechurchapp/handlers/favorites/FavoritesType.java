package com.lanmetra.thechurchapp.handlers.favorites;

/**
 * Which favorites a FavoritesHandler shows.
 */
public enum FavoritesType {
	All
}
