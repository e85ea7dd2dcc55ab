package com.lanmetra.util.download;

import java.util.List;

/**
 * A simple class for storing the various properties of a resource.
 */
public class Resource {

	public byte[] data;
	public List<ResourceItem> items;
	public String contentType;
	/**
	 * valid defaults to true; failed, cached and redirected default to false.
	 */
	public boolean valid = true;
	public boolean cached = false;
	public boolean redirected = false;
	public boolean failed = false;
	public String message = null;
	public String url;
	
	
	
}
