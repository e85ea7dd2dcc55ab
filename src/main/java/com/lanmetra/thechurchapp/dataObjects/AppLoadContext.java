package com.lanmetra.thechurchapp.dataObjects;

/**
 * Which load of an app instance failed.
 */
public enum AppLoadContext {
	Setup
}
