package com.android.suzhoumap.core.net;

import java.util.List;

/**
 * Mutable description of one request. Defaults are GET and XML. Headers are null after
 * clearHeaders.
 */
public final class HttpRequest {
	
	/**
	 * The url where the request will be sent.
	 */
	private String url;
	
	/**
	 * The payload of the request.
	 */
	private String payload;
	
	/**
	 * The HTTP method of the request.
	 */
	private HttpMethod method = HttpMethod.GET;
	
	/**
	 * The format of the request (XML or JSON)
	 */
	private DataFormat format = DataFormat.XML;
	
	/**
	 * A list of additional headers appended to the request
	 */
	private List headers;

	/**
	 * A body to send with the request
	 */
	private RequestBody requestBody;
	
	/**
	 * Defaults to false. clearFlag resets it before each execution.
	 */
	private boolean flagged;
	
	public final String getUrl() {
		return this.url;
	}
	
	public final void setUrl(String _url) {
		this.url = _url; 
	}
	
	public final String getPayload() {
		return this.payload;
	}
	
	public final void setPayload(String _payload) {
		this.payload = _payload;
	}
	
	public final HttpMethod getMethod() {
		return this.method;
	}
	
	public final void setMethod(HttpMethod _method) {
		this.method = _method;
	}
	
	public final DataFormat getFormat() {
		return this.format;
	}
	
	public final void setFormat(DataFormat _format) {
		this.format = _format;
	}
	
	public final List getHeaders() {
		return this.headers;
	}
	
	public final void clearHeaders() {
		this.headers = null;
	}
	
	public final RequestBody getRequestBody() {
		return this.requestBody;
	}
	
	public final void setRequestBody(RequestBody _body) {
		this.requestBody = _body;
	}
	
	public final boolean isFlagged() {
		return this.flagged;
	}
	
	public final void clearFlag() {
		this.flagged = false;
	}
	
}
