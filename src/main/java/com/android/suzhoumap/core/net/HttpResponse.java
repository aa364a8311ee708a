/*
 * Carries the outcome of one request: the status and message read by HttpRequestTask, the parsed
 * result it stores, and raw data plus the originating request, which have setters only.
 */
package com.android.suzhoumap.core.net;

public final class HttpResponse {
	
	private ResultCode status;
	
	private String message;
	
	private byte[] data;
	
	private HttpRequest request;
	
	private Object result;

	public final ResultCode getStatus() {
		return this.status;
	}
	
	public final void setStatus(ResultCode response) {
		this.status = response;
	}
	
	public final String getMessage() {
		return this.message;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}
	
	public final void setData(byte[] response) {
		this.data = response;
	}

	public final void setRequest(HttpRequest _request) {
		this.request = _request;
	}

	public final Object getResult() {
		return result;
	}

	public final void setResult(Object result) {
		this.result = result;
	}
}
