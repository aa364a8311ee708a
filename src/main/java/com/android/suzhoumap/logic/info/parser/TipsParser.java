/*
 * Turns a tips reply into NotifyInfo objects keyed by id in a map stored as the session's extra,
 * plus the success flag and error code. parseXml registers SAX listeners that share currentTip and
 * tipsById with this instance. readAndParse buffers a whole stream into a string and hands it to
 * parseJson, which builds the map from the tipsInfo array.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.NotifyInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TipsParser {
	  /**
	   * Map filled by TipsElementListener during parseXml. It is created for the first tip, and
	   * only if the session's extra is still null.
	   */
	  Map tipsById;
	  NotifyInfo currentTip;
	  
	  public final void parseXml(final SessionData response, InputStream in) {
		    try {
		      RootElement root = new RootElement("Document");
		      root.getChild("errorCode").setEndTextElementListener(new TipsErrorCodeListener(this, response));
		      root.getChild("success").setEndTextElementListener(new TipsSuccessListener(this, response));      
		      Element section = root.getChild("tipsInfo").getChild("element");
		      section.setElementListener(new TipsElementListener(this, response));
		      section.getChild("id").setEndTextElementListener(new TipsIdListener(this));
		      section.getChild("content").setEndTextElementListener(new TipsContentListener(this));
		      section.getChild("endDate").setEndTextElementListener(new TipsEndDateListener(this));
		      Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		    } catch (Exception e) {
		    	ErrorLogger.logException(e);
		    }
		  }
	  
	  /**
	   * Reads 1024 bytes at a time until read returns -1, then decodes with the platform default
	   * charset, which is UTF-8 on Android.
	   */
	  public static void readAndParse(SessionData response, InputStream in) {
		    try {
		      ByteArrayOutputStream baos = new ByteArrayOutputStream();
		      byte[] buffer = new byte[1024];
		      int len = -1;
		      while ((len = in.read(buffer)) != -1) {
		        baos.write(buffer, 0, len);
		      }
		      byte[] data = baos.toByteArray();
		      parseJson(response, new String(data));
		    } catch (Exception e) {
		    	ErrorLogger.logException(e);
		    }
		  }
	  
	  public static void parseJson(SessionData response, String json) {
		    try {
		      JSONObject jo = new JSONObject(json);
		      response.setReady(jo.optBoolean("success"));
		      response.setOrderId(jo.optString("errorCode"));
		      JSONArray ar = jo.optJSONArray("tipsInfo");
		      if (ar != null) {
		    	Map<String,NotifyInfo> tipsById =new HashMap<String,NotifyInfo>();  
		    	// The map is attached before it is filled, so an empty tipsInfo array gives an
		    	// empty map, and when ids repeat the last tip wins.
		    	response.setExtra(tipsById);
		        NotifyInfo tip;
		        for (int i = 0; i < ar.length(); i++) {
		          jo = ar.optJSONObject(i);
		          tip = new NotifyInfo();
		          tip.setId(jo.optString("id"));
		          tip.setContent(jo.optString("content"));
		          // A missing "endDate" gives 0.
		          tip.setEndDate(jo.optLong("endDate"));
		          tipsById.put(tip.getId(), tip);
		        }
		      }
		    } catch (JSONException e) {
		    	ErrorLogger.logException(e);
		    }
		  }
}
