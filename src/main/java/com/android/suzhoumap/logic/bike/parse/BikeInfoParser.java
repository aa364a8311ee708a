/*
 * Turns a single-bike response into BikeInfo records, either from JSON through the static
 * parseJson into a caller's SessionData, or as a SAX handler that fills its own. The JSON path
 * reads "bikeInfo" as one object, copies success and errorCode into the ready flag and order id,
 * and appends at most one record to the segments list. It uses the list parser's key-to-setter
 * mapping without the remark. The SAX path opens a record at each "bikeInfo" start tag, gathers
 * text in characters, and applies it in endElement by the last opened tag.
 */
package com.android.suzhoumap.logic.bike.parse;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.storage.BikeDao;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class BikeInfoParser extends DefaultHandler {
	private SessionData result;
	/**
	 * Set at each "bikeInfo" start tag; field tags are expected inside that tag.
	 */
	private BikeInfo currentBike;
	/**
	 * Name of the last opened tag; it is nulled after every end tag, so the end tag of an
	 * enclosing element falls through without effect.
	 */
	private String currentTag = null;
	private StringBuilder buffer;

	public BikeInfoParser() {
		super();
		this.result = new SessionData();
		this.buffer = new StringBuilder();
	}

	/**
	 * Missing keys fall back to org.json defaults (empty text, false, 0, NaN), and invalid JSON is
	 * logged with the result left as it was. A "bikeInfo" that is absent or not an object adds
	 * nothing.
	 */
	public static void parseJson(SessionData result, String json) {
		try {
			JSONObject jRoot = new JSONObject(json);

			result.setReady(jRoot.optBoolean("success"));
			result.setOrderId(jRoot.optString("errorCode"));

			JSONObject element = jRoot.optJSONObject("bikeInfo");
			if (element != null) {
				BikeInfo currentBike = new BikeInfo();
				currentBike.setBikeCode(element.optString("address"));
				currentBike.setBikeGuid(element.optString("availBike"));

				currentBike.setStationName(element.optString("parkBike"));
				currentBike.setLineGuid(element.optString("capacity"));

				currentBike.setAddress(element.optString("bikeId"));
				// Active means BikeDao already holds this bikeId.
				currentBike.setActive(BikeDao.getInstance().hasBike(
						element.optString("bikeId")));

				currentBike.setPhone(element.optString("poiId"));

				currentBike.setLatitude(element.optDouble("lat"));
				currentBike.setLongitude(element.optDouble("lng"));

				currentBike.setName(element.optString("name"));
				currentBike.setDistance(element.optString("distance"));

				currentBike.setAvailBikeCount(element.optInt("availBikeCount"));
				currentBike.setParkBikeCount(element.optInt("parkBikeCount"));
				result.getSegments().add(currentBike);
			}
		} catch (JSONException e) {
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
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		this.currentTag = localName;
		this.buffer.setLength(0);
		// Each "bikeInfo" start tag appends another record, so the SAX path can produce more than
		// one.
		if (this.currentTag.equals("bikeInfo")) {
			this.currentBike = new BikeInfo();
			this.result.getSegments().add(this.currentBike);
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// Only "true" in any case sets ready. The lat, lng and both count tags parse their text
		// directly, so empty or malformed text throws out of the handler.
		if (this.currentTag != null) {
			if (this.currentTag.equals("errorCode"))
				this.result.setOrderId(this.buffer.toString());
			else if (this.currentTag.equals("success"))
				this.result.setReady(Boolean.parseBoolean(this.buffer
						.toString().toLowerCase()));
			else if (this.currentTag.equals("address"))
				this.currentBike.setBikeCode(this.buffer.toString());
			else if (this.currentTag.equals("availBike"))
				this.currentBike.setBikeGuid(this.buffer.toString());
			else if (this.currentTag.equals("parkBike"))
				this.currentBike.setStationName(this.buffer.toString());
			else if (this.currentTag.equals("capacity"))
				this.currentBike.setLineGuid(this.buffer.toString());
			else if (this.currentTag.equals("bikeId")) {
				this.currentBike.setAddress(this.buffer.toString());
				this.currentBike.setActive(BikeDao.getInstance().hasBike(
						this.buffer.toString()));
			} else if (this.currentTag.equals("poiId"))
				this.currentBike.setPhone(this.buffer.toString());
			else if (this.currentTag.equals("lat"))
				this.currentBike.setLatitude(Double.parseDouble(this.buffer
						.toString()));
			else if (this.currentTag.equals("lng"))
				this.currentBike.setLongitude(Double.parseDouble(this.buffer
						.toString()));
			else if (this.currentTag.equals("name"))
				this.currentBike.setName(this.buffer.toString());
			else if (this.currentTag.equals("distance"))
				this.currentBike.setDistance(this.buffer.toString());
			else if (this.currentTag.equals("availBikeCount"))
				this.currentBike.setAvailBikeCount(Integer.parseInt(this.buffer
						.toString()));
			else if (this.currentTag.equals("parkBikeCount"))
				this.currentBike.setParkBikeCount(Integer.parseInt(this.buffer
						.toString()));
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
