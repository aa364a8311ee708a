/*
 * Reads a reply holding a full address, an optional road description and a list of Poi records
 * into SessionData's map layer, either from JSON through the static parse method or from XML as a
 * SAX handler. In the XML path, startElement opens the pois list, each Poi and the single
 * RoadInfo, characters buffers text, and endElement routes it by element name. Tags shared by both
 * sections, such as distance, are routed by inPois. roadDepth lets a road element nested inside
 * road carry the road name. XML results go into the handler's own result.
 */
package com.android.suzhoumap.logic.poi.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi2.RoadInfo;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PoiInfoHandler extends DefaultHandler {

	private String currentElement = null;

	private SessionData result = new SessionData();

	private StringBuilder text = new StringBuilder();

	private Poi currentPoi;

	private RoadInfo currentRoad;

	// number of currently open <road> tags; a nested <road> holds the road name
	private int roadDepth;

	// true while inside <pois>, false once <road> starts; decides where shared tags like "distance" go
	private boolean inPois;

	/**
	 * Missing keys use org.json defaults (empty string, 0, false); an empty geometry is not
	 * decoded, so those coordinates stay 0.0.
	 */
	public static void parse(SessionData sessionData, String paramString) {
		try {
			final JSONObject localJSONObject1 = new JSONObject(paramString);
			sessionData.setReady(localJSONObject1.optBoolean("success"));
			sessionData.setOrderId(localJSONObject1.optString("errorCode"));
			final JSONObject localJSONObject2 = localJSONObject1.optJSONObject("poiInfo");
			if (localJSONObject2 != null) {
				sessionData.getMapLayer().setFullAddress(localJSONObject2.optString("fullAddress"));
				final JSONObject localJSONObject3 = localJSONObject2.optJSONObject("road");
				// The road object is optional; without it the layer's road is left untouched.
				if (localJSONObject3 != null) {
					final RoadInfo localRoadInfo = new RoadInfo(Objects.requireNonNull(new PoiInfo()));
					localRoadInfo.setIntersection(localJSONObject3.optString("intersection"));
					localRoadInfo.setRoadName(localJSONObject3.optString("road"));
					localRoadInfo.setTurnDirection(localJSONObject3.optString("turnDirection"));
					localRoadInfo.setDistance(localJSONObject3.optInt("distance"));
					sessionData.getMapLayer().setRoad(localRoadInfo);
				}
				final JSONArray localPoiJsonArray = localJSONObject2.optJSONArray("pois");
				// An empty pois array still stores an empty list, while a missing one leaves the
				// layer's list unchanged.
				if (localPoiJsonArray != null) {
					ArrayList localArrayList = new ArrayList();
					// The loop ends only through the return after the last entry; a JSONException
					// part way through means the list is never stored.
					for (int i = 0;; i++) {
						if (i >= localPoiJsonArray.length()) {
							sessionData.getMapLayer().setPois(localArrayList);
							return;
						}
						final JSONObject localJSONObject5 = localPoiJsonArray.getJSONObject(i);
						final Poi localPoi = new Poi(Objects.requireNonNull(new PoiInfo()));
						localPoi.setAddress(localJSONObject5.optString("address"));
						localPoi.setDistance(localJSONObject5.optInt("distance"));
						localPoi.setPoiName(localJSONObject5.optString("poiName"));
						localPoi.setShortAddress(localJSONObject5.optString("shortAddress"));
						localPoi.setPid(localJSONObject5.optString("pid"));
						String geometry = localJSONObject5.optString("geometry");
						if (!AppUtil2.isEmpty(geometry)) {
							final LatLng localLatLng = PolylineCodec.decodePoint(geometry);
							localPoi.setLongitude(localLatLng.getLongitude());
							localPoi.setLatitude(localLatLng.getLatitude());
						}
						localArrayList.add(localPoi);
					}
				}
			}
		} catch (JSONException localJSONException) {
			// Malformed JSON is logged and swallowed; fields set before the failure remain.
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
		// Entering pois turns on POI routing and replaces any earlier list; element tags then
		// append to it.
		if (this.currentElement.equals("pois")) {
			this.inPois = true;
			ArrayList localArrayList = new ArrayList();
			this.result.getMapLayer().setPois(localArrayList);
		} else if (this.currentElement.equals("element")) {
			this.currentPoi = new Poi(Objects.requireNonNull(new PoiInfo()));
			this.result.getMapLayer().getPois().add(this.currentPoi);
		} else if (this.currentElement.equals("road") && this.roadDepth++ == 0) {
			// Starting road sends the shared leaf tags to the road record until another pois start
			// switches them back.
			this.inPois = false;
			this.currentRoad = new RoadInfo(Objects.requireNonNull(new PoiInfo()));
			this.result.getMapLayer().setRoad(this.currentRoad);
		}
	}

	public final void endElement(String uri, String localName, String name) {
		// The > 0 guard keeps the depth from going negative on a closing road with no matching
		// start.
		if ("road".equals(localName) && this.roadDepth > 0) {
			this.roadDepth--;
		}
		if (this.currentElement != null) {
			if (this.currentElement.equals("errorCode")) {
				this.result.setOrderId(this.text.toString());
			} else if (this.currentElement.equals("success")) {
				this.result.setReady(Boolean.parseBoolean(text.toString().toLowerCase()));
			} else if (this.currentElement.equals("fullAddress")) {
				this.result.getMapLayer().setFullAddress(this.text.toString());
			}
			if (this.inPois) {
				if (this.currentElement.equals("address")) {
					this.currentPoi.setAddress(this.text.toString());
				} else if (this.currentElement.equals("distance")) {
					// Integer.valueOf throws NumberFormatException on non-numeric text, and it
					// propagates out of the handler.
					this.currentPoi.setDistance(Integer.valueOf(text.toString()));
				} else if (this.currentElement.equals("poiName")) {
					this.currentPoi.setPoiName(this.text.toString());
				} else if (this.currentElement.equals("shortAddress")) {
					this.currentPoi.setShortAddress(this.text.toString());
				} else if (this.currentElement.equals("pid")) {
					this.currentPoi.setPid(this.text.toString());
				} else if (!this.currentElement.equals("geometry") || AppUtil2.isEmpty(this.text.toString())) {
					;
				} else {
					LatLng localLatLng = PolylineCodec.decodePoint(this.text.toString());
					this.currentPoi.setLongitude(localLatLng.getLongitude());
					this.currentPoi.setLatitude(localLatLng.getLatitude());
				}
			} else if (this.currentElement.equals("intersection")) {
				this.currentRoad.setIntersection(this.text.toString());
			} else if (this.currentElement.equals("road")) {
				this.currentRoad.setRoadName(this.text.toString());
			} else if (this.currentElement.equals("turnDirection")) {
				this.currentRoad.setTurnDirection(this.text.toString());
			} else if (this.currentElement.equals("distance")) {
				this.currentRoad.setDistance(Integer.valueOf(this.text.toString()));
			}
		}
		this.currentElement = null;
		this.text.setLength(0);
	}

	public final void characters(char[] ch, int start, int length) {
		String str = new String(ch, start, length);
		this.text.append(str);
	}
}
