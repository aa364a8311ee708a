/*
 * Turns a server reply about points of interest into SessionData, either from JSON through the
 * static parse method or from XML as a SAX handler. The JSON path writes success, errorCode, total
 * and one PoiDetail per array entry straight into the caller's SessionData. The XML path is event
 * driven: startElement clears the text buffer and opens lists or records, characters gathers text,
 * and endElement copies that text into the field named by the element just closed. XML results go
 * into the handler's own result instance, and currentPoi is the record that the next leaf tags
 * fill.
 */
package com.android.suzhoumap.logic.poi.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PoiDetailHandler extends DefaultHandler {

	/**
	 * Name of the element whose text is being gathered; it is cleared at every end tag, so a
	 * parent's closing tag after its children stores nothing.
	 */
	private String currentElement = null;

	private SessionData result = new SessionData();

	/**
	 * SAX may split one text node across several characters calls, so the pieces are appended here
	 * and read only at the end tag.
	 */
	private StringBuilder text = new StringBuilder();

	private PoiDetail currentPoi;

	/**
	 * Missing keys fall back to org.json defaults: false for success, an empty string for text
	 * fields and 0 for total.
	 */
	public static void parse(SessionData sessionData, String paramString) {
		try {
			final JSONObject localJSONObject1 = new JSONObject(paramString);
			sessionData.setReady(localJSONObject1.optBoolean("success"));
			sessionData.setOrderId(localJSONObject1.optString("errorCode"));
			final JSONObject localJSONObject2 = localJSONObject1.optJSONObject("poiInfo");
			if (localJSONObject2 != null) {
				sessionData.getMapOverlay().setTotal(localJSONObject2.optInt("total"));
				final JSONArray localPoiJsonArray = localJSONObject2.optJSONArray("pois");
				// An absent or empty pois array leaves the overlay's POI list as it was.
				if ((localPoiJsonArray != null) && (localPoiJsonArray.length() > 0)) {
					final ArrayList localArrayList = new ArrayList();
					// The loop exits only through the return, so the list is stored only after
					// every entry is built; a non-object entry throws JSONException, and the list
					// is then never stored, though ready, orderId and total already are.
					for (int i = 0;; i++) {
						if (i >= localPoiJsonArray.length()) {
							sessionData.getMapOverlay().setPois(localArrayList);
							return;
						}
						JSONObject poiJson = localPoiJsonArray.getJSONObject(i);
						PoiDetail localPoiDetail = new PoiDetail(Objects.requireNonNull(new PoiSearchResult()));
						localPoiDetail.setActiveDate(poiJson.optString("activeDate"));
						localPoiDetail.setAddress(poiJson.optString("address"));
						localPoiDetail.setCompGuid(poiJson.optString("compGuid"));
						localPoiDetail.setDescription(poiJson.optString("description"));
						final LatLng localLatLng = PolylineCodec.decodePoint(poiJson.optString("geometry"));
						localPoiDetail.setLongitude(localLatLng.getLongitude());
						localPoiDetail.setLatitude(localLatLng.getLatitude());
						localPoiDetail.setGuid(poiJson.optString("guid"));
						localPoiDetail.setId(poiJson.optString("id"));
						localPoiDetail.setName(poiJson.optString("name"));
						localPoiDetail.setPhone(poiJson.optString("phone"));
						localPoiDetail.setRegion(poiJson.optString("region"));
						localPoiDetail.setScode(poiJson.optString("scode"));
						localPoiDetail.setType(poiJson.optString("type"));
						localPoiDetail.setWebsite(poiJson.optString("website"));
						localPoiDetail.setRegionId(poiJson.optString("regionId"));
						localArrayList.add(localPoiDetail);
					}
				}
			}
		} catch (JSONException localJSONException) {
			// Malformed JSON is logged and swallowed, keeping whatever fields were set before the
			// failure.
			ErrorLogger.printException(localJSONException);
		}
	}

	public final void startDocument() {
	}

	public final void endDocument() {
	}

	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		this.currentElement = localName;
		this.text.setLength(0);
		// pois and poiNames both install a fresh list and drop any earlier one; each element tag
		// then appends a new PoiDetail to that list, so element must follow one of them.
		if (this.currentElement.equals("pois")) {
			ArrayList localArrayList = new ArrayList();
			this.result.getMapOverlay().setPois(localArrayList);
		} else if (this.currentElement.equals("poiNames")) {
			final ArrayList localArrayList1 = new ArrayList();
			this.result.getMapOverlay().setPois(localArrayList1);
		} else if (this.currentElement.equals("element")) {
			this.currentPoi = new PoiDetail(Objects.requireNonNull(new PoiSearchResult()));
			this.result.getMapOverlay().getPois().add(this.currentPoi);
		}
	}

	public final void endElement(String uri, String localName, String name) {
		if (this.currentElement != null) {
			if (this.currentElement.equals("errorCode")) {
				this.result.setOrderId(this.text.toString());
			} else if (this.currentElement.equals("success")) {
				// Any text other than true, in any letter case, gives false.
				this.result.setReady(Boolean.parseBoolean(text.toString().toLowerCase()));
			} else if (this.currentElement.equals("count")) {
				// In XML the number comes from count rather than total; non-numeric text throws
				// NumberFormatException out of the handler.
				this.result.getMapOverlay().setTotal(Integer.parseInt(this.text.toString()));
			} else if (this.currentElement.equals("activeDate")) {
				this.currentPoi.setActiveDate(this.text.toString());
			} else if (this.currentElement.equals("address")) {
				this.currentPoi.setAddress(this.text.toString());
			} else if (this.currentElement.equals("compGuid")) {
				this.currentPoi.setCompGuid(this.text.toString());
			} else if (this.currentElement.equals("description")) {
				this.currentPoi.setDescription(this.text.toString());
			} else if (this.currentElement.equals("geometry")) {
				LatLng localLatLng = PolylineCodec.decodePoint(this.text.toString());
				this.currentPoi.setLongitude(localLatLng.getLongitude());
				this.currentPoi.setLatitude(localLatLng.getLatitude());
			} else if (this.currentElement.equals("guid")) {
				this.currentPoi.setGuid(this.text.toString());
			} else if (this.currentElement.equals("id")) {
				this.currentPoi.setId(this.text.toString());
			} else if (this.currentElement.equals("name")) {
				this.currentPoi.setName(this.text.toString());
			} else if (this.currentElement.equals("phone")) {
				this.currentPoi.setPhone(this.text.toString());
			} else if (this.currentElement.equals("region")) {
				this.currentPoi.setRegion(this.text.toString());
			} else if (this.currentElement.equals("scode")) {
				this.currentPoi.setScode(this.text.toString());
			} else if (this.currentElement.equals("type")) {
				this.currentPoi.setType(this.text.toString());
			} else if (this.currentElement.equals("website")) {
				this.currentPoi.setWebsite(this.text.toString());
			}
		}
		// Clearing both here means the closing tag of an enclosing element, which sees only
		// leftover whitespace, writes nothing.
		this.currentElement = null;
		this.text.setLength(0);
	}

	public final void characters(char[] ch, int start, int length) {
		String str = new String(ch, start, length);
		this.text.append(str);
	}
}
