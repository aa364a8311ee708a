/*
 * Builds signed GET requests for train times, nearest lines and more lines, and runs each one
 * through a MetroRequest with this object as the listener. onResponse uses the same request id to
 * pick a pair of message codes. If the request succeeds and the reply is ready, the parsed payload
 * is sent. If it succeeds but the reply is not ready, the reply's order id is sent. In every other
 * case an empty failure message is sent.
 */
package com.android.suzhoumap.logic.metro.request2;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class MetroRequests extends MessageSender implements ResponseListener
{	
	
	@Override
	public void onResponse(int requestId, HttpResponse response)
	{
		// This is the SessionData built by MetroRequest.parseResponse for this id, or null when
		// nothing was parsed.
		SessionData data = (SessionData) response.getResult();
		
		// Each id's getter must match the field its parser fills: areas for 83, pay info for 84,
		// coupons for 93, metro info for 86 and messages for 100.
		switch (requestId)
		{
		case 83: // 获取地铁信息
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
				sendMessage(2160, data.getAreas());
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2161, data.getOrderId());
			else
				sendEmpty(2161);
			break;
			
		case 84:  // 乘坐地铁计划
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
				sendMessage(2162, data.getPayInfo());
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2163, data.getOrderId());
			else
				sendEmpty(2163);
			
			break;
		
			
		case 93:// 获取附近地铁线路
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
				sendMessage(2186, data.getCoupons());
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2187 , data.getOrderId());
			else
				sendEmpty(2187);
			break;

		case 86: //获取地铁列车时刻
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
				sendMessage(2166, data.getMetroInfo());
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2167, data.getOrderId());
			else
				sendEmpty(2167);
			break;
			
		case 100:// 获取更多地铁站点信息
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
				sendMessage(2202, data.getMessages());
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2203 , data.getOrderId());
			else
				sendEmpty(2203);
			break;
		}
	}
	/**
	 * Asks for the train times of one station on one line. The reply arrives through onResponse as
	 * 2166 on success or 2167 on failure.
	 */
	public final void requestRuntimes(String lineId,String standId)
	{

		com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		// Parameters go into the signed url rather than a body, because MetroRequest sends GET
		// with no payload.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("lineId",lineId));
		params.add(new BasicNameValuePair("standId",standId));
		HashMap map  = new HashMap();
		String url=AppUtil2.buildSignedUrl("http://api.transit.example/api/tram/runtimes", params);
		map.put("url",url );
		
		MetroRequest request = new MetroRequest();
		// Id 86 ties this call to parseTrainTimes and to the 2166/2167 branch.
		request.resend(this, 86, map);
	}
	/**
	 * Either argument may be null, and a null argument is left out of the query. With both null
	 * the url carries no parameters.
	 */
	public final void requestNearestLines(LocationResult startPosition,String onlyOne)
	{

		com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		List params = new ArrayList();
		if(startPosition!=null)
		{
			// The position is sent as one encoded coordinate, with longitude first and latitude
			// second.
			params.add(new BasicNameValuePair("geometry",PolylineCodec.encodeCoordinate(startPosition.getLongitude(), startPosition.getLatitude())));
		}
		if(onlyOne!=null)
		{
			params.add(new BasicNameValuePair("onlyOne",onlyOne));
		}
		HashMap map  = new HashMap();
		String url=AppUtil2.buildSignedUrl("http://api.transit.example/api/tram/nearestTramLines", params);
		map.put("url",url );
		
		MetroRequest request = new MetroRequest();
		request.resend(this, 93, map);
	}
	
	/**
	 * Works like requestNearestLines, but reads the app's current location itself and sends no
	 * onlyOne flag. Results arrive as 2202 or 2203.
	 */
	public final void requestMoreLines()
	{
	  
		com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		List params = new ArrayList();
		// If no location is known yet, the request goes out without geometry.
		LocationResult currentPosition = AppDroid.getInstance().currentLocation;
		if(currentPosition!=null)
		{
			params.add(new BasicNameValuePair("geometry",PolylineCodec.encodeCoordinate(currentPosition.getLongitude(), currentPosition.getLatitude())));
		}
		HashMap map  = new HashMap();
		String url=AppUtil2.buildSignedUrl("http://api.transit.example/api/tram/moreLines", params);
		map.put("url",url );
		
		MetroRequest request = new MetroRequest();
		request.resend(this, 100, map);
	}

}
