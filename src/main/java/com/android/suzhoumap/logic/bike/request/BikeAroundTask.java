/*
 * Sends a nearby-bike query and turns parsed replies into messages. searchAround builds a signed
 * address from the centre of a rectangle and optional limits, then runs BikeAroundRequest as
 * request 10 with this object as listener. onResponse maps each reply for ids 10, 42 and 11 to one
 * of three messages: a success message with the parsed list, a failure message carrying the error
 * code, or an empty failure message.
 */
package com.android.suzhoumap.logic.bike.request;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * Description: 附近共享单车
 */

public final class BikeAroundTask extends MessageSender
  implements ResponseListener
{
  @Override
  public final void onResponse(int taskId, HttpResponse response)
  {
	  // A lost network is not Succeed, so tasks 10, 42 and 11 send their failure id. 2013 is left
	  // to the bus-stop search, whose failure it is on the screens that run both.
	    SessionData result = (SessionData)response.getResult();
	    // Ids other than 10, 42 and 11 send nothing.
	    switch (taskId)
	    {
	    case 10:
	      // For id 10, Succeed with ready true sends 2020 with the bikes, and Succeed with ready
	      // false sends 2021 with errorCode. Any other status, or a null result, sends an empty
	      // 2021.
	      if ((response.getStatus() == ResultCode.Succeed) && (result != null) && (result.isReady()))
	        sendMessage(2020, result.getSegments());
	      else if ((response.getStatus() == ResultCode.Succeed) && (result != null) && (!result.isReady()))
	        sendMessage(2021, result.getOrderId());
	      else
	        sendEmpty(2021);
	      break;
	    case 42:
	      if ((response.getStatus() == ResultCode.Succeed) && (result != null) && (result.isReady()))
	        sendMessage(2084, result.getCarTypes());
	      else if ((response.getStatus() == ResultCode.Succeed) && (result != null) && (!result.isReady()))
	        sendMessage(2085, result.getOrderId());
	      else
	        sendEmpty(2085);
	      break;
	    case 11:
	      if ((response.getStatus() == ResultCode.Succeed) && (result != null) && (result.isReady()))
	        sendMessage(2022, result.getSegments());
	      else if ((response.getStatus() == ResultCode.Succeed) && (result != null) && (!result.isReady()))
	        sendMessage(2023, result.getOrderId());
	      else
	        sendEmpty(2023);
	    }
  }

  public final void searchAround(double lat1, double log1, double lat2, double log2, int distance)
  {
    // Passes onlyStatic as false and length as -1, so no length parameter is sent.
    searchAround(lat1, log1, lat2, log2, distance, false, -1);
  }

  public final void searchAround(double lat1, double log1, double lat2, double log2, int distance, boolean onlyStatic, int length)
  {
	  com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bike");
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      List<Double> doubles = new ArrayList<Double>();
      // centre of the two corner points
      doubles.add(Double.valueOf((lat1 + lat2) / 2));
      // For example, corner latitudes of 31.2 and 31.4 give a centre latitude of 31.3. The list
      // holds latitude first, then longitude.
      doubles.add(Double.valueOf((log1 + log2) / 2));
      params.add(new BasicNameValuePair("geometry", PolylineCodec.encodeList(doubles)));
      // A distance or length of zero or below leaves that parameter out.
      if (distance > 0)
        params.add(new BasicNameValuePair("distance", String.valueOf(distance)));
      if(length > 0)
    	  params.add(new BasicNameValuePair("length", String.valueOf(length)));
      // onlyStatic is always sent, as "true" or "false".
      params.add(new BasicNameValuePair("onlyStatic", onlyStatic+""));
      HashMap<String, Object> m = new HashMap<String, Object>();
      m.put("url", AppUtil2.buildSignedUrl("http://service.transit.example/api/bike/around", params));
      // The reply comes back to onResponse as task 10, parsed by BikeInfoListParser.
      new BikeAroundRequest().resend(this, 10, m);
  }
}
