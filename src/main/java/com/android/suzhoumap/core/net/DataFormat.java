package com.android.suzhoumap.core.net;

/**
 * This class is the enumeration of the data formats of a request. 
 */
public enum DataFormat {
	/**
	 * HttpRequestTask always sets XML on the requests it builds.
	 */
	XML, JSON
}
