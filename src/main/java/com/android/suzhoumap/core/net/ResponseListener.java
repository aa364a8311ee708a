package com.android.suzhoumap.core.net;

/**
 * Receives the outcome of an HttpRequestTask: id is the request id given to send/resend.
 */
public interface ResponseListener {
	void onResponse(int id, HttpResponse response);
}
