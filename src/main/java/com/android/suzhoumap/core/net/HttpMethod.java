package com.android.suzhoumap.core.net;

/**
 * This class is the enumeration of all the HTTP methods. 
 */
public enum HttpMethod {
	/**
	 * HttpRequest defaults to GET, while HttpRequestTask defaults to POST through getMethod().
	 */
	GET, POST, PUT, DELETE
}
