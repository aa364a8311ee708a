/*
 * Supplies the URL and payload that HttpRequestTask copies into each request.
 */
package com.android.suzhoumap.core.net;

public interface RequestSpec {
	public String getUrl();
	public String getPayload();
}
