/*
 * Converts Line, Stand and Bike objects to JSON text of the form {"type":...,"data":{...}}. It
 * also parses a reply's "success", "errorCode" and "collectInfo" array into a SessionData, whose
 * cache gets one list per type. mapToJson turns a string-keyed map into a flat JSON object. Key
 * names pair the same way in both directions: a Line round-trips field for field, and a Stand
 * loses only its type, written as "scode" but not read back.
 */
package com.android.suzhoumap.logic.model.json;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.collect.model.Bike;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CollectJson {

	public static String toJson(java.lang.Object obj) {
		String result = null;
		try {
			JSONObject json = new JSONObject();
			// Any other object, including null, yields "{}" because no branch adds keys.
			if (obj instanceof Line) {
				json.put("type", "line");
				JSONObject val = new JSONObject();

				// org.json drops a key whose value is null, so a null getter leaves that key out
				// of "data".
				val.put("phone", ((Line) obj).getAlias());
				val.put("lname", ((Line) obj).getName());
				val.put("lguid", ((Line) obj).getStartName());
				val.put("ldirection", ((Line) obj).getEndName());
				val.put("regionId", ((Line) obj).getRoute());
				val.put("sguid", ((Line) obj).getDescription());
				json.put("data", val);
			} else if (obj instanceof Stand) {
				json.put("type", "stand");
				JSONObject val = new JSONObject();
				val.put("phone", ((Stand) obj).getStatus());
				val.put("sname", ((Stand) obj).getCode());
				val.put("sguid", ((Stand) obj).getDistrict());
				val.put("scode", ((Stand) obj).getType());
				val.put("regionId", ((Stand) obj).getImageUrl());
				val.put("address", ((Stand) obj).getAddress());
				// "x" carries the latitude and "y" the longitude, and parseCollect reads stands
				// back the same way.
				val.put("x", ((Stand) obj).getLatitude());
				val.put("y", ((Stand) obj).getLongitude());
				json.put("data", val);
			} else if (obj instanceof Bike) {
				json.put("type", "bike");
				JSONObject val = new JSONObject();
				val.put("phone", ((Bike) obj).getType());
				val.put("bikeName", ((Bike) obj).getCode());
				val.put("bikeId", ((Bike) obj).getAddress());
				val.put("poiId", ((Bike) obj).getDistrict());
				val.put("address", ((Bike) obj).getName());
				json.put("data", val);
			}

			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void parseCollect(SessionData sessionData, String source) {
		try {
			JSONObject json = new JSONObject(source);
			// Once the text parses, missing fields give false and "" through optBoolean and
			// optString, so both values are set before any list is read.
			sessionData.setReady(json.optBoolean("success"));
			sessionData.setOrderId(json.optString("errorCode"));
			JSONArray collectInfo = json.optJSONArray("collectInfo");
			if (collectInfo != null) {
				for (int i = 0; i < collectInfo.length(); i++) {
					JSONObject item = collectInfo.getJSONObject(i);
					// getString throws when "type" is missing, and the catch below then ends all
					// parsing while keeping the lists already cached.
					String type = item.getString("type"); // 类别
					JSONArray data = item.optJSONArray("data");
					if ("line".equals(type)) {
						List<Line> list = new ArrayList<Line>();
						// For a known type, a missing "data" array leaves data null, and the
						// resulting exception also ends parsing here.
						for (int j = 0; j < data.length(); j++) {
							Line bean = new Line();
							JSONObject lineJson = data.getJSONObject(j);
							bean.setName(lineJson.optString("lname")); // 名称
							bean.setAlias(lineJson.optString("phone"));
							bean.setStartName(lineJson.optString("lguid"));
							bean.setEndName(lineJson.optString("ldirection"));
							bean.setRoute(lineJson.optString("regionId"));
							bean.setDescription(lineJson.optString("sguid"));
							list.add(bean);
						}
						// A second "line" item replaces the list cached by the first, since each
						// type uses one fixed cache key.
						sessionData.getCache().put("line", list);
					} else if ("stand".equals(type)) { // 如果是站点
						List<Stand> list = new ArrayList<Stand>();
						for (int j = 0; j < data.length(); j++) {
							Stand standBean = new Stand();
							JSONObject standJson = data.getJSONObject(j);
							standBean.setCode(standJson.optString("sname")); // 站点名称
							standBean.setStatus(standJson.optString("phone"));
							standBean.setDistrict(standJson.optString("sguid"));
							standBean.setAddress(standJson.optString("address")); // 地址
							standBean.setLatitude(standJson.optDouble("x"));
							standBean.setLongitude(standJson.optDouble("y"));
							standBean.setImageUrl(standJson.optString("regionId"));
							list.add(standBean);
						}
						sessionData.getCache().put("stand", list);
					} else if ("bike".equals(type)) {// 自行车信息
						List<Bike> list = new ArrayList<Bike>();
						for (int j = 0; j < data.length(); j++) {
							Bike bikeBean = new Bike();
							JSONObject bikeJson = data.getJSONObject(j);
							bikeBean.setCode(bikeJson.optString("bikeName"));
							bikeBean.setType(bikeJson.optString("phone"));
							bikeBean.setAddress(bikeJson.optString("bikeId"));
							bikeBean.setName(bikeJson.optString("address")); // 地址
							bikeBean.setDistrict(bikeJson.optString("poiId"));
							// toJson writes no "x", "y" or "regionId" for bikes, so parsing its
							// output gives NaN coordinates and an empty remark.
							bikeBean.setLongitude(bikeJson.optDouble("x"));
							bikeBean.setLatitude(bikeJson.optDouble("y"));
							bikeBean.setRemark(bikeJson.optString("regionId"));
							list.add(bikeBean);
						}
						sessionData.getCache().put("bike", list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String mapToJson(Map map) {
		String result = null;
		try {
			JSONObject json = new JSONObject();
			// Keys are cast to String, so a non-String key throws ClassCastException, which the
			// JSONException catch does not handle. A null value adds no key. Example: a map of "a"
			// to 1 gives {"a":1}.
			for (String key : (Set<String>) map.keySet()) {
				json.put(key, map.get(key));
			}
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
