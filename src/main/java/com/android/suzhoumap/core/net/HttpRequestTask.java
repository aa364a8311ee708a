/*
 * Runs one HTTP exchange per task instance. send checks connectivity and either starts
 * doInBackground on the background executor or answers at once with a NetworkUnavailable response.
 * doInBackground builds an HttpRequest from the subclass's URL, payload and method, executes it,
 * and fills the result for the six listed statuses. The finished response, or a cached one on
 * cancellation, reaches the listener through deliverCallback along with the id passed to send.
 */
package com.android.suzhoumap.core.net;

import java.util.HashMap;
import java.util.Map;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.NetworkUtil;

public abstract class HttpRequestTask extends BackgroundTask implements RequestSpec {
	
	private ResponseListener callback;
	private HttpRequest request;
	private RequestBody body;
	/**
	 * Set by the first send and never reset, so each instance can be sent only once.
	 */
	private boolean sent = false;
	private boolean useCache = false;
	
	/**
	 * Kept so that onCancelled can still hand the listener a cached response.
	 */
	private HttpResponse cachedResponse = null;
	
	private int callbackId;
	
	private Map params;
	
	@Override
	protected final Object doInBackground(Object... args) {
		if (useCache) {
			// Get response from cache
			this.publishProgress();
			this.cachedResponse = getCachedResponse();
			if (this.cachedResponse != null) {
				// Notify the cached response
				this.publishProgress();
			}
		}

		// Build the request
		HttpRequest request = new HttpRequest();
		request.setUrl(this.getUrl());
		request.setPayload(this.getPayload());
		// This value replaces the GET default of HttpRequest, so requests use POST unless a
		// subclass overrides getMethod.
		request.setMethod(this.getMethod());
		request.setFormat(DataFormat.XML);
		request.clearHeaders();
		request.setRequestBody(this.body);
		request.clearFlag();

		this.request = request;
		
		// Announce the start of the background task
		publishProgress(); 
		
		final HttpResponse response = HttpClient2.execute(request);
		// Only these six statuses get a result here; any other status, such as Timeout, is
		// returned without one being set.
		if (response.getStatus() == ResultCode.Succeed || response.getStatus() == ResultCode.BadRequest
			|| response.getStatus() == ResultCode.UnAuthorized || response.getStatus() == ResultCode.Forbidden 
			|| response.getStatus() == ResultCode.NotFound || response.getStatus() == ResultCode.Conflict) {
			
			if (response.getStatus() == ResultCode.Succeed) {
				ErrorLogger.logTrace();
				Object result;
				result = this.parseResponse(response.getMessage());
				response.setResult(result);
			} else {
				// For the five error statuses, for example NotFound, the result is whatever
				// getFallbackData returns, which is null unless a subclass overrides it.
				response.setResult(this.getFallbackData());
			}
		}
		return response;
	}
	
	@Override
	protected final void onPostExecute(final Object retVal) {
		HttpResponse result = (HttpResponse)retVal;
		super.onPostExecute(result);

		if (this.request != null) {
			if (request.getRequestBody() != null) {
				this.request.getRequestBody();
			}
		}
		
		deliverCallback(result);
	}
	
	@Override
	protected final void onCancelled(final Object... params) {
		super.onCancelled((Void[]) params);
		// On cancellation the listener is called only if a cached response was found; clearing the
		// field afterwards keeps it from being delivered twice.
		if (this.cachedResponse != null) {
			deliverCallback(this.cachedResponse);
			this.cachedResponse = null;

			if (this.request != null) {
				if (request.getRequestBody() != null) {
					this.request.getRequestBody();
				}
			}
		} else if (this.request != null) {
			if (request.getRequestBody() != null) {
				this.request.getRequestBody();
			}
		}
	}

	public final void send(ResponseListener response, int requestId, HashMap requestParams) {
		if (this.sent) {
			throw new IllegalStateException(
					"Cannot be sent: the send() method has already been executed (send() method can be executed only once)");
		}
		this.callback = response;
		this.body = null;
		this.callbackId = requestId;
		this.params = requestParams;
		// The flag is set before the connectivity check, so a task that got the NetworkUnavailable
		// answer cannot be sent again either.
		sent = true;
		useCache = false;

		final HttpResponse netResponse= new HttpResponse();
		netResponse.setStatus(ResultCode.NetworkUnavailable);
		
		if (NetworkUtil.isNetworkAvailable()) {
			this.executeOnExecutor(BackgroundTask.BACKGROUND_EXECUTOR, new Void[0]);
		} else {
			// fast callback
			if (this.callback != null) {
				// This callback runs on the thread that called send, before send returns.
				this.callback.onResponse(this.callbackId, netResponse);
			}
		}
	}
	
	/**
	 * Delegates to send, so it throws on a task that was already sent.
	 */
	public final void resend(ResponseListener response, int requestId, HashMap requestParams) {
		this.send(response, requestId, requestParams);
	}

	public abstract Object parseResponse(String response);

	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	public Object getFallbackData() {
		return null;
	}
	
	protected HttpResponse getCachedResponse() {
		return null;
	}
	
	private void deliverCallback(HttpResponse retVal) {
		if (this.callback != null) {
			String callStr = "callback >> " + this.callback.getClass().getSimpleName();
			ErrorLogger.logTrace();
			this.callback.onResponse(this.callbackId, retVal);
		}
	}
	
	protected final int getRequestId() {
		return callbackId;
	}
	
	protected final Map getParams() {
		return params;
	}
	
}
