/*
 * Sends metro API requests and turns their results into messages. Each request method builds query
 * parameters, signs the URL with AppUtil2.buildSignedUrl, puts it under "url" in a map and hands
 * it with a numeric id to a new MetroRequestTask, with this object as listener. onResponse
 * switches on the id: a successful status with ready data sends the parsed list or object under
 * one code, a successful status with ready false sends the server's error code under the next
 * code, and any other case sends that failure code with no payload.
 */
package com.android.suzhoumap.logic.metro.request;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class MetroExitLogic extends MessageSender implements ResponseListener {

	@Override
	public final void onResponse(final int resultId, final HttpResponse result) {
		// A lost network gives a status other than Succeed, so the request's own failure message is
		// sent below. 2013 is left to the bus-stop search, whose failure it is on these screens.
		// MetroRequestTask.parseResponse returns a SessionData, or null for an id it does not
		// handle.
		final SessionData content = ((SessionData) result.getResult());
		// Ids map to code pairs, success then failure: 43 to 2086/2087, 44 to 2088/2089, 45 to
		// 2090/2091, 52 to 2104/2105, 94 to 2188/2189, 99 to 2200/2201; any other id sends
		// nothing.
		switch (resultId) {
		case 43: {
			// Example: id 43 with success false and errorCode "E7" in the body fails this test and
			// sends 2087 with "E7"; a failed HTTP status sends 2087 with no payload.
			if ((result.getStatus() == ResultCode.Succeed) && (content != null) && content.isReady()) {
				sendMessage(2086, content.getAreas());
			} else if ((result.getStatus() == ResultCode.Succeed) && (content != null) && !content.isReady())
				sendMessage(2087, content.getOrderId());
			else
				sendEmpty(2087);
		}
		break;

		// 路线站点
		case 44: {
			if ((result.getStatus() == ResultCode.Succeed) && (content != null) && content.isReady()) {
				sendMessage(2088, content.getZones());
			} else if ((result.getStatus() == ResultCode.Succeed) && (content != null) && !content.isReady())
				sendMessage(2089, content.getOrderId());
			else
				sendEmpty(2089);
		}
		break;

		// 站点附近出入口
		case 45: {
			if ((result.getStatus() == ResultCode.Succeed) && (content != null) && content.isReady()) {
				sendMessage(2090, content.getTags());
			} else if ((result.getStatus() == ResultCode.Succeed) && (content != null) && !content.isReady())
				sendMessage(2091, content.getOrderId());
			else
				sendEmpty(2091);
		}
		break;

		// 下一次运营时间
		case 52: {
			if ((result.getStatus() == ResultCode.Succeed) && (content != null) && content.isReady()) {
				sendMessage(2104, content.getMetroInfo());
			} else if ((result.getStatus() == ResultCode.Succeed) && (content != null) && !content.isReady())
				sendMessage(2105, content.getOrderId());
			else
				sendEmpty(2105);
		}
		break;
		// 附近地铁线路
		case 94: {
			if ((result.getStatus() == ResultCode.Succeed) && (content != null) && content.isReady()) {
				sendMessage(2188, content.getReviews());
			} else if ((result.getStatus() == ResultCode.Succeed) && (content != null) && !content.isReady())
				sendMessage(2189, content.getOrderId());
			else
				sendEmpty(2189);
		}
		break;
		// 所有地铁线路站点
		case 99: {
			if ((result.getStatus() == ResultCode.Succeed) && (content != null) && content.isReady()) {
				sendMessage(2200, content.getMessages());
			} else if ((result.getStatus() == ResultCode.Succeed) && (content != null) && !content.isReady())
				sendMessage(2201, content.getOrderId());
			else
				sendEmpty(2201);
		}
		break;
		}
	}

	/**
	 * 按经纬度搜索附近可到达的路线
	 */
	public final void requestNearestLines(final LocationResult region, final String onlyOne) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		// Parameters start empty; geometry is added only when region is non-null and onlyOne only
		// when non-empty, so with neither the URL is signed with no query parameters.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (region != null) {
			// Longitude is passed to the encoder before latitude.
			final String geometry = PolylineCodec.encodeCoordinate(region.getLongitude(), region.getLatitude());
			params.add(new BasicNameValuePair("geometry", geometry));
		}
		if (!AppUtil2.isEmpty(onlyOne))
			params.add(new BasicNameValuePair("onlyOne", onlyOne));
        final HashMap<String, String> package_url = new HashMap<String, String>();
        package_url.put("url", AppUtil2.buildSignedUrl("http://api2.citymap.example/api/subway/nearestMetroLines", params));
			// Id 94 is the one MetroRequestTask parses with parseLinesWithStands and onResponse
			// answers with 2188 or 2189.
			new MetroRequestTask().resend(this, 94, package_url);
	}
	
	/**
	 * 获取所有地铁线路及其站点信息
	 */
	public final void requestAllLines() {
		   com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
			// No parameters are added; only the signing varies.
			final List<NameValuePair> params = new ArrayList<NameValuePair>();

			final HashMap<String, String> package_url = new HashMap<String, String>();
	        package_url.put("url", AppUtil2.buildSignedUrl("http://api2.citymap.example/api/subway/moreLines", params));
			// Id 99 selects parseLineStands and the 2200/2201 branch.
			new MetroRequestTask().resend(this, 99, package_url);
}

	/**
	 * 获取该路线的所有站点
	 */
	public final void requestLineStands(final String lineId) {
		com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");

		 final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		 final HashMap<String, String> package_url = new HashMap<String, String>();
		 // lineId is appended to the path as is, so a null lineId becomes the text "null" through
		 // string concatenation.
		 package_url.put("url", AppUtil2.buildSignedUrl("http://api2.citymap.example/api/subway/lineStands/"+lineId, params));
		 // Id 44 selects MetroLineParser.parseLines and the 2088/2089 branch.
		 new MetroRequestTask().resend(this, 44, package_url);
	}

	/**
	 * 获得站点所有的出入口信息
	 */
	public final void requestGateways(final String standId) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		    final List<NameValuePair> params = new ArrayList<NameValuePair>();
	        final HashMap<String, String> package_url = new HashMap<String, String>();
	        // standId goes into the path the same way; id 45 selects ExitMetroParser and the
	        // 2090/2091 branch.
	        package_url.put("url", AppUtil2.buildSignedUrl("http://api2.citymap.example/api/subway/gateways/"+standId, params));
			new MetroRequestTask().resend(this, 45, package_url);
	}
	
	/**
	 * 获取站点的下一次运营时间
	 */
	public final void requestRuntimes(final String lineId,final String standId
){
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		    final List<NameValuePair> params = new ArrayList<NameValuePair>();
	        // Unlike the other lookups, lineId and standId travel as query parameters, in this
	        // order, not in the path.
	        params.add(new BasicNameValuePair("lineId", lineId));
	        params.add(new BasicNameValuePair("standId", standId));
	        final HashMap<String, String> package_url = new HashMap<String, String>();
	        package_url.put("url", AppUtil2.buildSignedUrl("http://api2.citymap.example/api/subway/runtimes", params));
			// Id 52 selects parseTrainTimes and the 2104/2105 branch.
			new MetroRequestTask().resend(this, 52, package_url);
	}

}
