package com.lanmetra.thechurchapp.handlers.common;

/**
 * What a list item shows as its key beside its image: nothing, its date or its position.
 */
public enum SortKey {
    NONE,
    DATE,
    POSITION
}
