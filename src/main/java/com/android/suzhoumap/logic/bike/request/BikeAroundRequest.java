/*
 * A GET request whose address comes from its params. parseResponse chooses a parser by request id:
 * 42 for places, 10 for a bike list and 11 for a single bike.
 */
package com.android.suzhoumap.logic.bike.request;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.parse.BikeInfoListParser;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.logic.bike.parse.PoiInfoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 单车相关请求
 */
public final class BikeAroundRequest extends HttpRequestTask {
	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public final String getUrl() {
		// The params map must hold a String under "url"; BikeAroundTask puts the signed address
		// there.
		return (String) this.getParams().get("url");
	}

	@Override
	public final Object parseResponse(String response) {
		// The bike parsers append to getSegments, so a SessionData with an empty segments list is
		// prepared first for ids 10 and 11.
		SessionData localSessionData1 = null;
		List segments = new ArrayList();
		localSessionData1 = new SessionData();
		localSessionData1.setSegments(segments);
		switch (getRequestId()) {
		case 42:
			List carTypes = new ArrayList();
			// Id 42 needs a car-types list instead, so a fresh SessionData replaces the one above.
			localSessionData1 = new SessionData();
			localSessionData1.setCarTypes(carTypes);
			new PoiInfoParser();
			PoiInfoParser.parseJson(localSessionData1, response);
			break;
		case 10:
			new BikeInfoListParser();
			BikeInfoListParser.parseJson(localSessionData1, response);
			break;
		case 11:
			new BikeInfoParser();
			BikeInfoParser.parseJson(localSessionData1, response);
			break;
		default:
			// An unknown id yields null, which BikeAroundTask treats as failure.
			localSessionData1 = null;
			break;
		}
		return localSessionData1;
	}

	@Override
	public final String getPayload() {
		return null;
	}
}
