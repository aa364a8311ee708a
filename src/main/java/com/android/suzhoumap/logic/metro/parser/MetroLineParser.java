/*
 * Builds RouteInfo objects for the stands of a metro line. parseLines reads JSON and appends one
 * RouteInfo per subwayInfo entry to the zone list of the caller's SessionData. The instance
 * methods are a SAX handler doing the same into its own result: an "element" tag opens a new
 * RouteInfo, characters gathers text, and endElement stores the text of the leaf just closed, then
 * clears tag and buffer so the parent's closing tag writes nothing.
 */
package com.android.suzhoumap.logic.metro.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.util.AppUtil2;

import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the stands of a metro line.
 */
public final class MetroLineParser extends DefaultHandler {

	private SessionData result = new SessionData();

	private String currentTag = null;

	private StringBuilder textBuffer = new StringBuilder();

	/**
	 * RouteInfo opened by the latest "element" tag; leaf tags write into it.
	 */
	private RouteInfo currentLine;

    public static void parseLines(final SessionData data, final String responseStr)
    {
        try {
            final org.json.JSONObject r = new org.json.JSONObject(responseStr);
            data.setReady(r.optBoolean("success"));
            data.setOrderId(r.optString("errorCode"));

            final org.json.JSONArray arr = r.optJSONArray("subwayInfo");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    final org.json.JSONObject obj = arr.optJSONObject(i);
                    final RouteInfo line = new RouteInfo();
                    // Keys go into setters as paired here, e.g. weekdayFirst into startStation and
                    // weekendFirst into startTime; a missing string becomes empty.
                    line.setName(obj.optString("description"));
                    line.setLineId(obj.optString("id"));
                    line.setLineName(obj.optString("sname"));
                    line.setStartStation(obj.optString("weekdayFirst"));
                    line.setEndStation(obj.optString("weekdayLast"));
                    line.setStartTime(obj.optString("weekendFirst"));
                    line.setEndTime(obj.optString("weekendLast"));
                    line.setLatitude(obj.optDouble("x"));
                    line.setLongitude(obj.optDouble("y"));
                    // optLong gives 0 and optBoolean false when nextTrain, upcoming or isOpened is
                    // missing or of another type.
                    line.setDuration(obj.optLong("nextTrain"));
                    line.setValid(obj.optBoolean("upcoming"));
                    line.setOpen(obj.optBoolean("isOpened"));
                    // Appends to the list that MetroRequestTask creates for id 44.
                    data.getZones().add(line);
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
			this.currentLine = new RouteInfo();
			// Added to the result list at once, before its leaf tags are read.
			this.result.getZones().add(this.currentLine);
		}
	
	}

	@Override
	public final void endElement(final String uri, final String localName, final String qName) {
		if (this.currentTag != null) {
			 if (this.currentTag.equals("errorCode"))
				this.result.setOrderId(this.textBuffer.toString());
			   else if (this.currentTag.equals("success"))
				this.result.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
			 else if (this.currentTag.equals("description"))
				this.currentLine.setName(this.textBuffer.toString());
			  else if (this.currentTag.equals("id"))
			 this.currentLine.setLineId(this.textBuffer.toString());
			  else if (this.currentTag.equals("sname"))
				 this.currentLine.setLineName(this.textBuffer.toString());
			   else if (this.currentTag.equals("weekdayFirst"))
				 this.currentLine.setStartStation(this.textBuffer.toString());
			  else if (this.currentTag.equals("weekdayLast"))
				 this.currentLine.setEndStation(this.textBuffer.toString());
			 else if (this.currentTag.equals("weekendFirst"))
				 this.currentLine.setStartTime(this.textBuffer.toString());
			else if (this.currentTag.equals("weekendLast"))
				 this.currentLine.setEndTime(this.textBuffer.toString());
			else if (this.currentTag.equals("x"))
				 this.currentLine.setLatitude(Double.parseDouble(this.textBuffer.toString()));
			  else if (this.currentTag.equals("y"))
				 this.currentLine.setLongitude(Double.parseDouble(this.textBuffer.toString()));
			 else if (this.currentTag.equals("nextTrain")) {
				// Empty text for nextTrain, upcoming or isOpened is skipped so the field keeps its
				// earlier value; Long.valueOf on "" throws NumberFormatException.
				if (!AppUtil2.isEmpty(this.textBuffer.toString()))
					 this.currentLine.setDuration(Long.valueOf(this.textBuffer.toString()));
			} 
			else if (this.currentTag.equals("upcoming")) {
				if (!AppUtil2.isEmpty(this.textBuffer.toString()))
					 this.currentLine.setValid(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
			} 
			else if (this.currentTag.equals("isOpened")) {
				if (!AppUtil2.isEmpty(this.textBuffer.toString()))
					 this.currentLine.setOpen(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
			} 
		}
		this.currentTag = null;
		this.textBuffer.setLength(0);// use setLength(0) to clean everything in
		// the buffer

	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		// Text may arrive in several chunks, so it is appended.
		final String s = new String(ch, start, length);

		this.textBuffer.append(s);
	}

}
