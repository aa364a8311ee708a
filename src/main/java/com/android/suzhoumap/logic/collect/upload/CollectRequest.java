package com.android.suzhoumap.logic.collect.upload;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.model.json.CollectJson;

import java.util.HashMap;

/**
 * POSTs the "json" param (if any) to the "url" param. Request 87 (collect search) is parsed by
 * CollectJson.parseCollect into the cache map; upload and cancel only read success/errorCode.
 */
public final class CollectRequest extends HttpRequestTask {
	@Override
	public final String getUrl() {
		return (String) getParams().get("url");
	}

	@Override
	public final String getPayload() {
		return (String) getParams().get("json");
	}

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public final Object parseResponse(String response) {
		SessionData data = new SessionData();
		data.setCache(new HashMap());
		CollectJson.parseCollect(data, response);
		return data;
	}
}
