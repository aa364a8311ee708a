/*
 * Fills a SessionData from a taxi route JSON reply. The success and errorCode values become the
 * ready flag and order id, and the taxiPrice object's common and special strings become the start
 * and end names. Each entry of schemas becomes a TransferScheme appended to the session's route
 * list. Every scheme carries its key points, its decoded key polylines, and a travel mode string
 * holding a figure summed from those polylines.
 */
package com.android.suzhoumap.logic.route.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.route.model.SchemeKeyPoint;
import com.android.suzhoumap.logic.route.model.SchemePolyline;
import com.android.suzhoumap.logic.route.model.TransferScheme;

public final class TaxiRouteParser {
	/**
	 * 解析最新计价信息，以及出租车规划方案
	 */
	public static void parseTaxiRoutes(SessionData result, String jsonData) {
		try {
			List<SchemeKeyPoint> points;
			List<SchemePolyline> polylines;
			// Malformed JSON or a missing "taxiPrice" object throws JSONException, which is only
			// logged and ready is cleared. Order id may already be set, and no route is added.
			final JSONObject json = new JSONObject(jsonData);
			result.setReady(json.optBoolean("success"));
			result.setOrderId(json.optString("errorCode"));
			// 计价信息
			final JSONArray schemas = json.optJSONArray("schemas");
			final JSONObject priceSchema = json.getJSONObject("taxiPrice");
			result.setStartName(priceSchema.optString("common"));
			result.setEndName(priceSchema.optString("special"));
			// 规划方案
			if (schemas != null) {
				for (int i = 0; i < schemas.length(); i++) {
					// Stays 0 when the scheme has no keyPolylines array, which gives a travel mode
					// of "0".
					int time = 0;
					TransferScheme route = new TransferScheme();
					JSONObject schema = schemas.optJSONObject(i);
					// A missing key yields an empty string from optString and NaN from optDouble,
					// so absent fields give blank values rather than errors.
					route.setCost(schema.optString("cost"));
					route.setDescription(schema.optString("description"));
					route.setDistance(schema.optString("distance"));
					route.setTime(schema.optString("timeCost"));
					route.setTitle(schema.optString("title"));
					JSONArray array = schema.optJSONArray("keyPoints");
					// Without a keyPoints array, this method does not set the scheme's key points.
					if (array != null) {
						points = new ArrayList<SchemeKeyPoint>();
						for (int j = 0; j < array.length(); j++) {
							SchemeKeyPoint point = new SchemeKeyPoint(Objects.requireNonNull(new TransferScheme()));
							JSONObject keyPoint = array.optJSONObject(j);
							JSONObject geometry = keyPoint.optJSONObject("geometry");
							// Without a geometry object, x and y are not set on the point.
							if (geometry != null) {
								point.setX(geometry.optDouble("x"));
								point.setY(geometry.optDouble("y"));
							}
							point.setId(keyPoint.optString("id"));
							point.setName(keyPoint.optString("name"));
							point.setPointPosition(keyPoint.optString("pointPosition"));
							point.setScode(keyPoint.optString("scode"));
							point.setSguid(keyPoint.optString("sguid"));
							point.setLabel(keyPoint.optString("availBikeCount"));
							point.setRemark(keyPoint.optString("parkBikeCount"));
							point.setHint(keyPoint.optString("bikeId"));
							point.setSguid(keyPoint.optString("sguid"));
							// optInt yields 0 when type is missing or not numeric.
							point.setType(keyPoint.optInt("type"));
							points.add(point);
						}
						route.setKeyPoints(points);
					}
					array = schema.optJSONArray("keyPolylines");
					if (array != null) {
						polylines = new ArrayList<SchemePolyline>();
						int distance = 0;
						for (int j = 0; j < array.length(); j++) {
							SchemePolyline polyline = new SchemePolyline(Objects.requireNonNull(new TransferScheme()));
							JSONObject point = array.optJSONObject(j);
							polyline.setDescription(point.optString("description"));
							// A missing geometry key passes an empty string to the decoder.
							polyline.setPoints(PolylineCodec.decodePolyline(point.optString("geometry")));
							polyline.setLcompguid(point.optString("lcompguid"));
							polyline.setLguid(point.optString("lguid"));
							polyline.setName(point.optString("name"));
							polyline.setSubtitle(point.optString("name2"));
							polyline.setType(point.optString("type"));
							polyline.setLineColor(point.optString("apart"));
							polyline.setLineStyle(point.optString("orName"));
							polyline.setBgColor(point.optString("pid"));
							polyline.setIcon(point.optString("direction"));
							polyline.setComment(point.optString("metroNo"));
							// Only polylines whose type is the string "1" add their apart value.
							// For example, two such polylines with apart 300 and 450, plus one
							// polyline of type 2, sum to 750.
							if ("1".equals(point.optString("type"))) {
								distance += point.optInt("apart");
							}
							polylines.add(polyline);
						}
						// The summed apart values become the scheme's time figure.
						time = distance;
						route.setKeyPolylines(polylines);
					}
					// Stored as a string, so a sum of 750 becomes "750".
					route.setTravelMode("" + time);
					// Routes are appended, so calling this twice on one session accumulates the
					// schemes from both replies.
					result.getRoutes().add(route);
				}
			}
		} catch (JSONException e) {
			result.setReady(false);
			ErrorLogger.logException(e);
		}
	}
}
