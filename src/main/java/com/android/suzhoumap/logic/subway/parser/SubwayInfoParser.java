/*
 * Parses two JSON subway responses into a SessionData. parseSubwayInfo reads one subwayInfo object
 * into decoded line lists and a list of RouteInfo stations attached to the session's pay info.
 * parseTransferStands reads a subwayInfo array into TransferStand objects, each with its
 * SubwayLine and LineStand children. Both store the success flag and errorCode first, use opt
 * getters so missing keys give defaults, and pass any exception to ErrorLogger.log instead of
 * throwing, keeping whatever was stored before the failure.
 */
package com.android.suzhoumap.logic.subway.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.subway.model.LineStand;
import com.android.suzhoumap.logic.subway.model.SubwayLine;
import com.android.suzhoumap.logic.subway.model.TransferStand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SubwayInfoParser {

    public static void parseSubwayInfo(SessionData session, String json) {
        try {
            JSONObject root = new JSONObject(json);
            // These two values are stored before any other parsing, so they survive even if the
            // rest of the body fails.
            session.setReady(root.optBoolean("success"));
            session.setOrderId(root.optString("errorCode"));

            // optJSONObject gives null when subwayInfo is missing or not an object; the next line
            // then throws, and the catch below hands the exception to ErrorLogger.
            JSONObject payload = root.optJSONObject("subwayInfo");
            session.getPayInfo().setLines(PolylineCodec.decodePolyline(payload.optString("polyline")));
            session.getPayInfo().setTransferStands(PolylineCodec.decodePolyline(payload.optString("spoints")));

            JSONArray items = payload.optJSONArray("stands");
            // Without a stands array the method returns before setting routes, so routes keeps
            // whatever value it had.
            if (items == null) {
                return;
            }

            // The list is attached to the session before the loop, so stations parsed before a
            // failing entry stay visible after the exception is caught.
            List routes = new ArrayList();
            session.getPayInfo().setRoutes(routes);

            for (int i = 0; i < items.length(); i++) {
                // optJSONObject yields null for an element that is not an object, which makes the
                // next optString call throw and ends the loop through the catch.
                JSONObject jo = items.optJSONObject(i);
                RouteInfo r = new RouteInfo();
                r.setName(jo.optString("description"));
                // 站台ID
                r.setLineId(jo.optString("id"));
                // 站台名称
                r.setLineName(jo.optString("sname"));
                // 工作日首班车
                r.setStartStation(jo.optString("weekdayFirst"));
                // 工作日末班车
                r.setEndStation(jo.optString("weekdayLast"));
                // 公休日首班车
                r.setStartTime(jo.optString("weekendFirst"));
                // 公休日末班车
                r.setEndTime(jo.optString("weekendLast"));
                // 经纬度
                r.setLatitude(jo.optDouble("x"));
                // JSON x goes to latitude and y to longitude; optDouble yields NaN when a key is
                // missing.
                r.setLongitude(jo.optDouble("y"));
                // 下次列车到站时间
                r.setDuration(jo.optLong("nextTrain"));
                // 列车即将进入车站
                r.setValid(jo.optBoolean("upcoming"));
                r.setOpen(jo.optBoolean("isOpened"));
                // 最近的站点
                int z = jo.optInt("nearest");
                // Only a nearest value of exactly 1 marks the station: it sets count to 1 and
                // records i as the selected index. If entries 2 and 5 both have nearest 1, the
                // index ends as 5.
                if (z == 1) {
                    r.setCount(z);
                    session.getPayInfo().setSelectedIndex(i);
                }
                session.getPayInfo().getRoutes().add(r);
            }
        } catch (Exception e) {
            // Any exception, from malformed JSON to a null element, ends here and is not rethrown,
            // so callers see no error and must rely on the stored flags.
            ErrorLogger.log(e);
        }
    }

    public static void parseTransferStands(SessionData session, String json) {
        try {
            JSONObject root = new JSONObject(json);
            session.setReady(root.optBoolean("success"));
            session.setOrderId(root.optString("errorCode"));
            // subwayInfo节点
            JSONArray payload = root.optJSONArray("subwayInfo");
            // A missing or non-array subwayInfo returns here with only the two flags stored.
            if (payload == null) {
                return;
            }

            // Built locally and attached to the session only after the loop, so a failure in any
            // entry leaves the session's list unset.
            List transferStands = new ArrayList();
            // 解析subwayInfo返回的node
            for (int i = 0; i < payload.length(); i++) {
                JSONObject node = payload.optJSONObject(i);
                TransferStand s = new TransferStand();
                // 最近站点名称
                s.setName(node.optString("nearestSname"));
                // 最近站点ID
                s.setId(node.optString("nearestStandId"));
                // 最近站点坐标
                s.setX(node.optDouble("nearestSx"));
                s.setY(node.optDouble("nearestSy"));
                // 是否换乘站
                String t = node.optString("isTransferStand");
                // optString gives an empty string for a missing key, so equals never sees null;
                // only the exact text 1 counts, so a JSON true, read as the string true, gives
                // false.
                s.setTransfer(t.equals("1"));
                // 解析lineList节点
                JSONArray lineList = node.optJSONArray("lineList");
                if (lineList != null) {
                    List lines = new ArrayList();
                    for (int j = 0; j < lineList.length(); j++) {
                        SubwayLine l = new SubwayLine(new TransferStand());
                        JSONObject lineNode = lineList.optJSONObject(j);
                        l.setLineId(lineNode.optString("lineId"));
                        l.setLineName(lineNode.optString("lname"));
                        l.setDirection(lineNode.optString("ldirection"));
                        // polyline与spoints取自外层的subwayInfo节点
                        l.setPolyline(PolylineCodec.decodePolyline(node.optString("polyline")));
                        // Because both strings come from the stand's node, each line of one stand
                        // decodes the same two strings again and carries the same points.
                        l.setSpoints(PolylineCodec.decodePolyline(node.optString("spoints")));
                        // stands
                        JSONArray standsList = lineNode.optJSONArray("stands");
                        if (standsList != null) {
                            List stands = new ArrayList();
                            for (int k = 0; k < standsList.length(); k++) {
                                LineStand stand = new LineStand(new TransferStand());
                                JSONObject standNode = standsList.optJSONObject(k);
                                stand.setName(standNode.optString("sname"));
                                stand.setWeekdayLast(standNode.optString("weekdayLast"));
                                stand.setWeekdayFirst(standNode.optString("weekdayFirst"));
                                stand.setWeekendFirst(standNode.optString("weekendFirst"));
                                stand.setWeekendLast(standNode.optString("weekendLast"));
                                stand.setId(standNode.optString("id"));
                                stand.setX(standNode.optDouble("x"));
                                stand.setY(standNode.optDouble("y"));
                                stand.setCurrentTrain(standNode.optLong("currentTrain"));
                                stand.setNextTrain(standNode.optLong("nextTrain"));
                                stand.setUpcoming(standNode.optBoolean("upcoming"));
                                // 最近的站点
                                int nearest = standNode.optInt("nearest");
                                // nearest stays at its default of 0 unless the JSON value is
                                // exactly 1.
                                if (nearest == 1) {
                                    stand.setNearest(nearest);
                                }
                                stands.add(stand);
                            }
                            l.setStands(stands);
                        }
                        lines.add(l);
                    }
                    s.setLines(lines);
                }
                transferStands.add(s);
            }
            session.setCoupons(transferStands);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
