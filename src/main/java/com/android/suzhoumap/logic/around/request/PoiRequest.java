/*
 * Sends a GET to the url stored in the task's params and turns the JSON reply into a SessionData
 * whose pay record is a PoiItem holding the total count and the list of points. PoiService puts
 * that url in the params under "url" and picks the request id. parseResponse builds a result only
 * for ids 12, 47, 50 and 51, the ids used by PoiService's four query methods; any other id yields
 * null. The reply's "success" flag and "errorCode" string are copied onto the result so
 * PoiService.onResponse can choose between its success and failure messages.
 */
package com.android.suzhoumap.logic.around.request;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.logic.around.parse.PoiParser;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* POI list request.
*/
public final class PoiRequest extends HttpRequestTask {

    @Override
    public final String getUrl() {
        // Expects the signed url under the key "url", which is how PoiService's query methods fill
        // the params before calling resend.
        return (String) this.getParams().get("url");
    }

    @Override
    public final String getPayload() {
        return null;
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public final Object parseResponse(String response) {
        switch (getRequestId()) {
            case 12:
            case 47:
            case 50:
            case 51:
                // The pay record is created before parsing, so even a body that fails to parse
                // returns a result rather than null. For example,
                // {"success":false,"errorCode":"E1"} gives ready=false and orderId "E1".
                SessionData result = new SessionData();
                result.setPayRecord(new PoiItem());
                new PoiParser();
                try {
                    JSONObject $jsonObject = new JSONObject(response);
                    result.setReady($jsonObject.optBoolean("success"));
                    result.setOrderId($jsonObject.optString("errorCode"));

                    JSONObject $dataArray = $jsonObject.optJSONObject("poiInfo");
                    // optJSONObject and optJSONArray return null for a missing or wrongly typed
                    // value, so a reply without "poiInfo" or "pois" leaves the count or items
                    // unset instead of throwing.
                    if ($dataArray != null) {
                        result.getPayRecord().setCount($dataArray.optInt("total"));
                        JSONArray $array = $dataArray.optJSONArray("pois");
                        if ($array != null) {
                            List<PoiItem> list = new ArrayList<PoiItem>();
                            result.getPayRecord().setItems(list);
                            for (int i = 0; i < $array.length(); i++) {
                                // getJSONObject throws if an element is not an object; the catch
                                // below then ends the loop, keeping the items already added.
                                JSONObject $item = $array.getJSONObject(i);

                                PoiItem item = new PoiItem();
                                item.setAddress($item.optString("address"));
                                item.setDescription($item.optString("description"));
                                item.setDistance($item.optString("distance"));
                                item.setFullAddress($item.optString("fullAddress"));
                                String $coordinate = $item.optString("geometry");
                                // Coordinates are decoded only from a non-empty geometry string;
                                // an item without one keeps PoiItem's initial latitude and
                                // longitude.
                                if (!AppUtil2.isEmpty($coordinate)) {
                                    LatLng latLng = PolylineCodec.decodePoint($coordinate);
                                    item.setLongitude(latLng.getLongitude());
                                    item.setLatitude(latLng.getLatitude());
                                }
                                item.setGuid($item.optString("guid"));
                                item.setId($item.optString("id"));
                                item.setName($item.optString("name"));
                                item.setPhone($item.optString("phone"));
                                item.setRegion($item.optString("region"));
                                item.setScode($item.optString("scode"));
                                item.setType($item.optString("type"));
                                item.setWebsite($item.optString("website"));

                                result.getPayRecord().getItems().add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ErrorLogger.logError(e);
                }
                // JSON errors are logged rather than rethrown, so a partly filled result is still
                // returned.
                return result;
        }
        return null;
    }

}
