/*
 * Turns an ad-info reply, given as an XML stream or a JSON string, into AdInfo objects appended to
 * a SessionData's station list, along with the success flag and error code. The XML path attaches
 * SAX listeners to a Document tree: the element listener creates and adds each item, and the text
 * listeners fill its fields through the shared currentItem field. The JSON path reads the same
 * fields straight from the adInfo array.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.AdInfo;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdInfoParser {
  /**
   * Item being filled during parseXml. AdElementListener.start sets it and every field listener
   * writes to it, so one instance must not parse two streams at the same time.
   */
  AdInfo currentItem;
  
  public final void parseXml(final SessionData response, InputStream in) {
    try {
      RootElement root = new RootElement("Document");
      root.getChild("errorCode").setEndTextElementListener(new AdErrorCodeListener(this, response));
      root.getChild("success").setEndTextElementListener(new AdSuccessListener(this, response));      
      Element section = root.getChild("adInfo").getChild("element");
      section.setElementListener(new AdElementListener(this, response));
      section.getChild("id").setEndTextElementListener(new IdListener(this));
      section.getChild("downloadUrl").setEndTextElementListener(new DownloadUrlListener(this));
      section.getChild("updateDate").setEndTextElementListener(new UpdateDateListener(this));
      section.getChild("jumpUrl").setEndTextElementListener(new JumpUrlListener(this));
      section.getChild("remark").setEndTextElementListener(new RemarkListener(this));
      section.getChild("priority").setEndTextElementListener(new PriorityListener(this));
      section.getChild("localPath").setEndTextElementListener(new LocalPathListener(this));
      section.getChild("picVersion").setEndTextElementListener(new PicVersionListener(this));
      // Listeners run synchronously inside this call, so the session is fully populated when it
      // returns. Malformed XML or bad number text is logged and ends parsing, and items already
      // added stay in the list.
      Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }
  
  public static void parseJson(SessionData response, String json) {
    try {
      JSONObject jo = new JSONObject(json);
      response.setReady(jo.optBoolean("success"));
      response.setOrderId(jo.optString("errorCode"));
      JSONArray ar = jo.optJSONArray("adInfo");
      if (ar != null) {
        AdInfo info;
        for (int i = 0; i < ar.length(); i++) {
          jo = ar.optJSONObject(i);
          info = new AdInfo();
          info.setId(jo.optString("id"));
          info.setDownloadUrl(jo.optString("downloadUrl"));
          info.setUpdateDate(jo.optLong("updateDate"));
          info.setJumpUrl(jo.optString("jumpUrl"));
          info.setRemark(jo.optString("remark"));
          info.setPriority(jo.optInt("priority"));
          info.setLocalPath(jo.optString("localPath"));
          info.setPicVersion(jo.optDouble("picVersion"));
          // The title comes from the regionId key, not from a title key.
          info.setTitle(jo.optString("regionId"));
          response.getStations().add(info);
        }
      }
    } catch (JSONException e) {
    	ErrorLogger.logException(e);
    }
  }
}
