/*
 * Fetches metro data with GET requests and turns each reply into a SessionData, choosing the
 * parser by request id. The caller puts the signed url into the params under "url". Ids 83, 84,
 * 86, 93 and 100 each get a fresh SessionData, with a container filled in first where the parser
 * needs one. Any other id yields null. MetroRequests reads the result back using the same id.
 */
package com.android.suzhoumap.logic.metro.request2;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.metro.parser.MetroStationParser;
import com.android.suzhoumap.logic.metro.parser.SubwayParser;
import com.android.suzhoumap.logic.subway.model.SubwayRouteInfo;
import com.android.suzhoumap.logic.subway.parser.SubwayInfoParser;

import java.util.ArrayList;

public final class MetroRequest extends HttpRequestTask
{
	@Override
	public String getUrl()
	{
		// The url is built and signed by the caller. If the "url" key is missing this returns
		// null.
		return (String) getParams().get("url");
	}

	@Override
	public String getPayload()
	{
		// GET requests carry no body, so every parameter has to be in the url.
		return null;
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.GET;
	}

	@Override
	public Object parseResponse(String content)
	{
		SessionData data = null;
		int reqId = getRequestId();
		
		switch (reqId)
		{
		case 84: // 获取地铁乘坐计划
			data = new SessionData();
			SubwayRouteInfo plan = new SubwayRouteInfo();
			// The plan object is attached before parsing so that parseSubwayInfo can fill it in
			// place.
			data.setPayInfo(plan);
			SubwayInfoParser.parseSubwayInfo(data, content);
			break;
			
		case 83: // 获取地铁线路信息
			data = new SessionData();
			// The areas list must exist before parseSubwayJson adds lines to it.
			data.setAreas(new ArrayList());
			SubwayParser.parseSubwayJson(data, content);
			break;
			
		case 93:// 附近地铁线路和站点
			data = new SessionData();
			SubwayInfoParser.parseTransferStands(data,content);
			
			break;

		case 86: // 获取地铁列车时刻
			data = new SessionData();
			RouteInfo route=new RouteInfo();
			data.setMetroInfo(route);
			MetroStationParser.parseTrainTimes(data,content);
			
			break;
			
		case 100: // 获取更多地铁站点线路
			data = new SessionData();
			MetroStationParser.parseLineStands(data,content);
			
			break;
		}
		
		// Stays null for any id not handled above.
		return data;
	}
}
