/*
 * Reads place results into CardInfo records kept in the SessionData car-types list, either through
 * the static parseJson or as a SAX handler whose result getResult returns. Text fields go to
 * differently named setters: address to card id, description to card type, name to card status and
 * region to issue date. PolylineCodec decodes the geometry string into a point; its longitude is
 * stored as the balance and its latitude as the limit.
 */
package com.android.suzhoumap.logic.bike.parse;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.CardInfo;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PoiInfoParser extends DefaultHandler {
	private SessionData result;
	/**
	 * Record for the current "element" tag; field tags are expected inside one.
	 */
	private CardInfo currentPoi;
	private String currentTag = null;
	private StringBuilder buffer;

	public PoiInfoParser() {
		super();
		this.result = new SessionData();
		this.buffer = new StringBuilder();
	}

	public SessionData getResult() {
		return this.result;
	}

	public static void parseJson(SessionData result, String json) {
		try {
			JSONObject jRoot = new JSONObject(json);
			result.setReady(jRoot.optBoolean("success"));
			result.setOrderId(jRoot.optString("errorCode"));

			// The JSON nests the list as poiInfo.pois; if either level is missing, nothing is
			// added.
			JSONObject pois_arraryObject = jRoot.optJSONObject("poiInfo");
			if (pois_arraryObject != null) {

				JSONArray poisArray = pois_arraryObject.optJSONArray("pois");
				if (poisArray != null) {
					for (int i = 0; i < poisArray.length(); i++) {
						// Unlike the other reads, this throws JSONException for an entry that is
						// not an object. That ends the loop, the exception is logged, and entries
						// already added stay in the list.
						JSONObject jsInst = poisArray.getJSONObject(i);
						CardInfo currentPoi = new CardInfo();
						currentPoi.setCardId(jsInst.optString("address"));
						currentPoi.setCardType(jsInst.optString("description"));
						currentPoi.setCardStatus(jsInst.optString("name"));
						currentPoi.setIssueDate(jsInst.optString("region"));
						LatLng geometry = PolylineCodec.decodePoint(jsInst
								.optString("geometry"));
						// Longitude goes to balance and latitude to limit; code that reads the
						// record must keep this pairing.
						currentPoi.setBalance(geometry.getLongitude());
						currentPoi.setLimit(geometry.getLatitude());
						result.getCarTypes().add(currentPoi);
					}
				}
			}
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		this.currentTag = localName;
		this.buffer.setLength(0);
		// The record is appended as soon as its tag opens, so an "element" with no field tags
		// stays in the list with none of these fields set.
		if (this.currentTag.equals("element")) {
			this.currentPoi = new CardInfo();
			this.result.getCarTypes().add(this.currentPoi);
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (this.currentTag != null) {
			if (this.currentTag.equals("errorCode"))
				this.result.setOrderId(this.buffer.toString());
			else if (this.currentTag.equals("success"))
				this.result.setReady(Boolean.parseBoolean(this.buffer
						.toString().toLowerCase()));
			else if (this.currentTag.equals("address"))
				this.currentPoi.setCardId(this.buffer.toString());
			else if (this.currentTag.equals("description"))
				this.currentPoi.setCardType(this.buffer.toString());
			else if (this.currentTag.equals("name"))
				this.currentPoi.setCardStatus(this.buffer.toString());
			else if (this.currentTag.equals("region"))
				this.currentPoi.setIssueDate(this.buffer.toString());
			else if (this.currentTag.equals("geometry")) {
				// Decoding waits for the whole geometry text, since characters may deliver it in
				// pieces.
				LatLng geometry = PolylineCodec.decodePoint(this.buffer
						.toString());
				this.currentPoi.setBalance(geometry.getLongitude());
				this.currentPoi.setLimit(geometry.getLatitude());
			}
		}
		this.currentTag = null;
		this.buffer.setLength(0);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		this.buffer.append(value);
	}
}
