/*
 * Turns a bike-list response into BikeInfo records, either from JSON through the static parseJson,
 * which fills a SessionData the caller supplies, or as a SAX handler that fills its own. Both
 * paths copy success into the ready flag and errorCode into the order id, and append one BikeInfo
 * per list entry to the segments list. In SAX mode, startElement opens a record on each "element"
 * tag, characters gathers text, and endElement routes that text by the last opened tag. The active
 * flag comes from asking BikeDao whether it holds the bikeId.
 */
package com.android.suzhoumap.logic.bike.parse;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.storage.BikeDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class BikeInfoListParser extends DefaultHandler{
    private SessionData result;
    /**
     * This is the record that field tags write into; it is set only once an "element" start tag
     * has been seen, so field tags are expected inside one.
     */
    private BikeInfo currentBike;
    /**
     * Name of the last opened tag. endElement reads this rather than its own argument and then
     * nulls it, so for "<element><name>X</name></element>" the name end tag sets the name and the
     * element end tag finds null and does nothing.
     */
    private String currentTag = null;
    /**
     * Text can arrive over several characters calls, so it is gathered here until the tag ends.
     */
    private StringBuilder buffer;
    
    public BikeInfoListParser(){
        super();
        result = new SessionData();
        buffer = new StringBuilder();
    }
    
	/**
	 * The caller must supply a result whose segments list exists. Missing keys fall back to
	 * org.json defaults: empty text, false, 0, or NaN for the coordinates. If the text is not
	 * valid JSON, the exception is logged and the result is left as it was.
	 */
	public static void parseJson(SessionData result, String json) {
		try {
			JSONObject jRoot = new JSONObject(json);

			result.setReady(jRoot.optBoolean("success"));
			result.setOrderId(jRoot.optString("errorCode"));

			// A missing or non-array "bikeInfo" adds no records and keeps the ready flag and order
			// id already read.
			JSONArray elementArray = jRoot.optJSONArray("bikeInfo");
			if (elementArray != null) {
				for (int i = 0; i < elementArray.length(); i++) {
					JSONObject jItem = elementArray.optJSONObject(i);
					BikeInfo currentBike = new BikeInfo();
					// JSON keys map to differently named setters (address to bikeCode, bikeId to
					// address). The SAX branch must keep the same mapping.
					currentBike.setBikeCode(jItem.optString("address"));
					currentBike.setBikeGuid(jItem.optString("availBike"));

					currentBike.setStationName(jItem.optString("parkBike"));
					currentBike.setLineGuid(jItem.optString("capacity"));

					currentBike.setAddress(jItem.optString("bikeId"));
					currentBike.setRemark(jItem.optString("pano"));
					currentBike.setActive(BikeDao.getInstance().hasBike(
							jItem.optString("bikeId")));

					currentBike.setPhone(jItem.optString("poiId"));

					currentBike.setLatitude(jItem.optDouble("lat"));
					currentBike.setLongitude(jItem.optDouble("lng"));

					currentBike.setName(jItem.optString("name"));
					currentBike.setDistance(jItem.optString("distance"));

					currentBike.setAvailBikeCount(jItem.optInt("availBikeCount"));
					currentBike.setParkBikeCount(jItem.optInt("parkBikeCount"));
					result.getSegments().add(currentBike);
				}
			}
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public final void startDocument() {}
	
	@Override
	public final void endDocument() {}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		currentTag = localName;
		buffer.setLength(0);
		if (currentTag.equals("element")) {
			currentBike = new BikeInfo();
			result.getSegments().add(currentBike);
		}
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (currentTag != null) {
			// Only the text "true", in any case, sets ready; empty or other text gives false. The
			// lat, lng and both count tags parse their text directly, so empty or malformed text
			// throws a NumberFormatException out of the handler.
			if (currentTag.equals("errorCode")) 
				result.setOrderId(buffer.toString());
			else if (currentTag.equals("success")) 
				result.setReady(Boolean.parseBoolean(buffer.toString().toLowerCase()));
			else if (currentTag.equals("address")) 
				currentBike.setBikeCode(buffer.toString());
			else if (currentTag.equals("availBike")) 
				currentBike.setBikeGuid(buffer.toString());
			else if (currentTag.equals("parkBike")) 
				currentBike.setStationName(buffer.toString());
			else if (currentTag.equals("capacity")) 
				currentBike.setLineGuid(buffer.toString());
			else if (currentTag.equals("bikeId")) {
				currentBike.setAddress(buffer.toString());
				// Active is true when BikeDao already holds this bikeId.
				currentBike.setActive(BikeDao.getInstance().hasBike(buffer.toString()));
			}
			else if (currentTag.equals("poiId")) 
				currentBike.setPhone(buffer.toString());
			else if (currentTag.equals("lat")) 
				currentBike.setLatitude(Double.parseDouble(buffer.toString()));
			else if (currentTag.equals("lng")) 
				currentBike.setLongitude(Double.parseDouble(buffer.toString()));
			else if (currentTag.equals("name")) 
				currentBike.setName(buffer.toString());
			else if (currentTag.equals("distance")) 
				currentBike.setDistance(buffer.toString());
			else if (currentTag.equals("availBikeCount")) 
				currentBike.setAvailBikeCount(Integer.parseInt(buffer.toString()));
			else if (currentTag.equals("parkBikeCount")) 
				currentBike.setParkBikeCount(Integer.parseInt(buffer.toString()));
		}
		
		// Reset per end tag; startElement resets too, so text from one element never joins the next.
		currentTag = null;
		buffer.setLength(0);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);

		buffer.append(value);
	}
}
