/*
 * Parses three metro responses into a caller's SessionData: parseTrainTimes writes current and
 * next train values into the metro info object, parseLinesWithStands builds a three-level tree of
 * nearby stations, their lines and each line's stands into the reviews list, and parseLineStands
 * builds one Section per line with its stations into the messages list. Each first copies success
 * and errorCode into the ready flag and order id. The instance methods are a SAX handler that
 * fills only the ready flag, order id and two train values of its own result.
 */
package com.android.suzhoumap.logic.metro.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.metro.model.ExitPoint;
import com.android.suzhoumap.logic.metro.model.PlaceDetail;
import com.android.suzhoumap.logic.metro.model.PlaceInfo;
import com.android.suzhoumap.logic.metro.model.RouteDetail;
import com.android.suzhoumap.logic.metro.model.Section;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses metro train times, nearest lines and line stands.
 */
public final class MetroStationParser extends DefaultHandler {

	private SessionData result = new SessionData();//查询结果

	private String currentTag = null;//当前标签
	private StringBuilder textBuffer = new StringBuilder();//标签包含的文本

    public static void parseTrainTimes(final SessionData data, final String responseStr)
    {
        try {
            final org.json.JSONObject r = new org.json.JSONObject(responseStr);
            data.setReady(r.optBoolean("success"));
            data.setOrderId(r.optString("errorCode"));

            // When subwayInfo is absent or not a JSON object, the metro info keeps the values it
            // already had.
            final org.json.JSONObject obj = r.optJSONObject("subwayInfo");
            if (obj != null) {
                // data.getMetroInfo() must already hold an object; MetroRequestTask sets a new
                // RouteInfo before calling. currentTrain goes to duration and nextTrain to
                // interval, each 0 when missing.
                data.getMetroInfo().setDuration(obj.optLong("currentTrain"));
                data.getMetroInfo().setInterval(obj.optLong("nextTrain"));
            }
        } catch (final JSONException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 附近的地铁线路及其站点
     */
    public static void parseLinesWithStands(final SessionData data, final String responseStr)
    {
        try {
            final org.json.JSONObject r = new org.json.JSONObject(responseStr);
            data.setReady(r.optBoolean("success"));
            data.setOrderId(r.optString("errorCode"));

            final org.json.JSONArray arr = r.optJSONArray("subwayInfo");
            if (arr != null) {
                // Lists are built locally and handed to data only after all loops finish, so a
                // failure part-way leaves the reviews list unset by this call.
                final List<PlaceInfo> areas = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    final PlaceInfo p = new PlaceInfo();
                    final org.json.JSONObject obj = arr.optJSONObject(i);
                    p.setName(obj.optString("nearestSname"));
                    p.setAddress(obj.optString("nearestStandId"));
                    // Only the exact string "1" marks a transfer stand; "true" or "01" gives
                    // false.
                    p.setOpen(obj.optString("isTransferStand").equals("1"));
                    p.setLongitude(obj.optDouble("nearestSx"));
                    p.setLatitude(obj.optDouble("nearestSy"));

                    final org.json.JSONArray zonesArr = obj.optJSONArray("lineList");
                    if (zonesArr != null) {
                        final List<PlaceDetail> zones = new ArrayList<>();
                        for (int j = 0; j < zonesArr.length(); j++) {
                            // Each PlaceDetail is given a new empty PlaceInfo, not the station p
                            // it is added to.
                            final PlaceDetail pl = new PlaceDetail(Objects.requireNonNull(new PlaceInfo()));
                            final org.json.JSONObject zoneObj = zonesArr.optJSONObject(j);
                            pl.setCode(zoneObj.optString("lineId"));
                            pl.setTitle(zoneObj.optString("lname"));
                            pl.setDescription(zoneObj.optString("ldirection"));
                            pl.setTransfers(PolylineCodec.decodePolyline(obj.optString("polyline")));
                            pl.setExits(PolylineCodec.decodePolyline(obj.optString("spoints")));

                            final org.json.JSONArray directionsArr = zoneObj.optJSONArray("stands");
                            if (directionsArr != null) {
                                final List<RouteDetail> directions = new ArrayList<>();
                                for (int k = 0; k < directionsArr.length(); k++) {
                                    final RouteDetail rd = new RouteDetail(Objects.requireNonNull(new PlaceInfo()));
                                    final org.json.JSONObject dirObj = directionsArr.optJSONObject(k);
                                    // Stand keys go into setters as paired here, e.g. weekdayLast
                                    // into busLines and id into name; absent numbers become NaN or
                                    // 0.
                                    rd.setBusLines(dirObj.optString("weekdayLast"));
                                    rd.setName(dirObj.optString("id"));
                                    rd.setOpeningHours(dirObj.optString("weekdayFirst"));
                                    rd.setPhone(dirObj.optString("weekendFirst"));
                                    rd.setWebsite(dirObj.optString("weekendLast"));
                                    rd.setAddress(dirObj.optString("sname"));
                                    rd.setLatitude(dirObj.optDouble("x"));
                                    rd.setLongitude(dirObj.optDouble("y"));
                                    rd.setStartMillis(dirObj.optLong("currentTrain"));
                                    rd.setEndMillis(dirObj.optLong("nextTrain"));
                                    rd.setOpen(dirObj.optBoolean("upcoming"));
                                    // An empty or missing nearest value leaves the description as
                                    // it was rather than writing "".
                                    if (!AppUtil2.isEmpty(dirObj.optString("nearest"))) {
                                        rd.setDescription(dirObj.optString("nearest"));
                                    }
                                    rd.setNotice(dirObj.optString("description"));
                                    directions.add(rd);
                                }
                                pl.setPlatforms(directions);
                            }
                            zones.add(pl);
                        }
                        p.setEntries(zones);
                    }
                    areas.add(p);
                }
                data.setReviews(areas);
            }
        } catch (final Exception e) {
            // The catch takes every Exception, not only JSONException, so runtime exceptions
            // raised while reading entries are logged too and never reach the caller.
            ErrorLogger.log(e);
        }
    }

    /**
     * 地铁路线的所有的站点信息
     */
    public static void parseLineStands(final SessionData data, final String responseStr)
    {
        try {
            final JSONObject root = new JSONObject(responseStr);
            data.setReady(root.optBoolean("success"));
            data.setOrderId(root.optString("errorCode"));

            // getJSONArray, getJSONObject and getString throw JSONException when subwayInfo, an
            // entry, lname or standInfo is missing or of the wrong type, which stops the whole
            // parse before messages is set.
            final JSONArray lines = root.getJSONArray("subwayInfo");
            if (lines != null) {
                final List<Section> parts = new ArrayList<>();
                for (int i = 0; i < lines.length(); i++) {
                    final Section sec = new Section();
                    final JSONObject lineObj = lines.getJSONObject(i);
                    sec.setName(lineObj.getString("lname"));

                    final JSONArray stations = lineObj.getJSONArray("standInfo");
                    if (stations != null) {
                        final List<ExitPoint> exits = new ArrayList<>();
                        for (int j = 0; j < stations.length(); j++) {
                            final ExitPoint ep = new ExitPoint(Objects.requireNonNull(new Section()));
                            final JSONObject stationObj = stations.optJSONObject(j);
                            // id is stored as the name and sname as the code; x goes to longitude
                            // and y to latitude, the opposite pairing from the stands in
                            // parseLinesWithStands.
                            ep.setName(stationObj.optString("id"));
                            ep.setCode(stationObj.optString("sname"));
                            ep.setLongitude(stationObj.optDouble("x"));
                            ep.setLatitude(stationObj.optDouble("y"));
                            exits.add(ep);
                        }
                        sec.setStations(exits);
                    }
                    parts.add(sec);
                }
                data.setMessages(parts);
            }
        } catch (final JSONException e) {
            // Failures here go to standard error rather than ErrorLogger; the ready flag and order
            // id stay as already set.
            e.printStackTrace();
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
		// Only the tag name is tracked and no objects are created, so nesting just selects which
		// leaf branch runs.
		this.currentTag = localName;
		this.textBuffer.setLength(0);
	}

	@Override
	public final void endElement(final String uri, final String localName, final String qName) {
		if (this.currentTag != null) {
			 if (this.currentTag.equals("errorCode"))
				this.result.setOrderId(this.textBuffer.toString());
			 else if (this.currentTag.equals("success"))
				this.result.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
			  else if (this.currentTag.equals("currentTrain")){
				  // Empty text is skipped so Long.valueOf is not given "".
				  if (!AppUtil2.isEmpty(this.textBuffer.toString()))
				this.result.getMetroInfo().setDuration(Long.valueOf(this.textBuffer.toString()));
			  }
			 else if (this.currentTag.equals("nextTrain")){
				 if (!AppUtil2.isEmpty(this.textBuffer.toString()))
				this.result.getMetroInfo().setInterval(Long.valueOf(this.textBuffer.toString()));
			  }
			 
		}
		this.currentTag = null;
		this.textBuffer.setLength(0);// use setLength(0) to clean everything in
		// the buffer
	    }

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		final String s = new String(ch, start, length);

		// Chunks of one text node are appended in order.
		this.textBuffer.append(s);
	}

}
