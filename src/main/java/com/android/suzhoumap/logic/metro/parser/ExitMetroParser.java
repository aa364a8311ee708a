/*
 * Turns a metro exit response into ExitMetroInfo objects in two ways. parseExits reads JSON into
 * the tag list of a caller's SessionData, which must already hold a list. The instance methods
 * form a SAX handler that fills its own result: startElement opens a new exit on each "element"
 * tag and clears the buffer, characters gathers text, and endElement copies the leaf text into the
 * current exit or into the ready flag and order id.
 */
package com.android.suzhoumap.logic.metro.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.metro.model.ExitMetroInfo;

import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 地铁站附近出入口
 * */
public final class ExitMetroParser extends DefaultHandler{
	
    private SessionData result = new SessionData();//查询结果

    private String currentTag = null;//当前标签
    
    private StringBuilder textBuffer = new StringBuilder();//标签包含的文本

    /**
     * Exit opened by the latest "element" tag; later leaf tags write into it until the next one
     * opens.
     */
    private ExitMetroInfo currentExit;

    public static void parseExits(final SessionData data, final String responseStr)
    {
        try {
            final org.json.JSONObject r = new org.json.JSONObject(responseStr);
            // Ready flag and order id are set before the array is read, so a JSONException in the
            // loop still leaves them.
            data.setReady(r.optBoolean("success"));
            data.setOrderId(r.optString("errorCode"));

            final org.json.JSONArray arr = r.optJSONArray("subwayInfo");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    final org.json.JSONObject obj = arr.optJSONObject(i);
                    final ExitMetroInfo p = new ExitMetroInfo();
                    // Keys go into setters as paired here, e.g. distance into latitude and y into
                    // altitude; optDouble gives NaN for a missing or non-numeric value and
                    // optString an empty string.
                    p.setLatitude(obj.optDouble("distance"));
                    p.setExitId(obj.optString("id"));
                    p.setExitName(obj.optString("name"));
                    p.setAddress(obj.optString("entrance"));
                    p.setStationName(obj.optString("entranceNo"));
                    p.setLongitude(obj.optDouble("x"));
                    p.setAltitude(obj.optDouble("y"));
                    p.setExitDirection(obj.optString("standId"));
                    data.getTags().add(p);
                }
            }
        } catch (final JSONException e) {
            ErrorLogger.log(e);
        }
    }
    
	@Override
	public final void startDocument() {
	}


	@Override
	public final void endDocument() {

	}

	@Override
	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
		this.currentTag = localName;
		this.textBuffer.setLength(0);
		if (this.currentTag.equals("element")) {
			// The exit joins the result list as soon as its tag opens, before any of its fields
			// are read.
			this.currentExit = new ExitMetroInfo();
			this.result.getTags().add(this.currentExit);
		}
	
	}

	@Override
	public final void endElement(final String uri, final String localName, final String qName) {
		// currentTag is null after any closing tag, so the closing "element" tag, which follows
		// its last leaf, writes nothing.
		if (this.currentTag != null) {
			 if (this.currentTag.equals("errorCode"))
			this.result.setOrderId(this.textBuffer.toString());
			   else if (this.currentTag.equals("success"))
			this.result.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
			 else if (this.currentTag.equals("distance"))
			this.currentExit.setLatitude(Double.parseDouble(this.textBuffer.toString()));
			  else if (this.currentTag.equals("id"))
			this.currentExit.setExitId(this.textBuffer.toString());
			  else if (this.currentTag.equals("name"))
			this.currentExit.setExitName(this.textBuffer.toString());
			   else if (this.currentTag.equals("x"))
			this.currentExit.setLongitude(Double.parseDouble(this.textBuffer.toString()));
			  else if (this.currentTag.equals("y"))
			this.currentExit.setAltitude(Double.parseDouble(this.textBuffer.toString()));
			 else if (this.currentTag.equals("standId"))
			this.currentExit.setExitDirection(this.textBuffer.toString());
		}
		// Resetting the tag and the text here, and the text at each start tag, stops one leaf's
		// text from reaching the next one.
		this.currentTag = null;
		this.textBuffer.setLength(0);// use setLength(0) to clean everything in
									// the buffer

	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		// SAX may deliver one text node in several chunks, so each chunk is appended rather than
		// assigned.
		final String s = new String(ch, start, length);

		this.textBuffer.append(s);
	}

}
