package com.lanmetra.util.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Options of one HttpTask request: whether the HTTP cache may be used, and the request headers.
 */
public class HttpOptions {

	public boolean cache = true;
	public Map<String, String> headers = new HashMap<String, String>();

}
