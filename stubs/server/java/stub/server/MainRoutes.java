// Test-side backend routes for the main screen and menu: ads (+ their images), weather and system messages, answered from stubs/server/data.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public final class MainRoutes {

    private static final String AD_IMAGE_BASE = "http://api.transit-info.example/portal/ad/img/";

    private MainRoutes() {
    }

    public static void register() {
        // The ads of the asked region (regionId), as the list the banner syncs against.
        StubServer.route("/portal/query/ad/all", c -> {
            String region = c.param("regionId", "");
            JSONArray ads = array("ads.json");
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.optJSONObject(i);
                if (region.equals(ad.optString("regionId"))) {
                    list.append(list.length() == 0 ? "" : ",").append(new JSONObject()
                            .put("id", ad.optString("id"))
                            .put("updateDate", ad.optLong("updateDate"))
                            .put("regionId", ad.optString("regionId")));
                }
            }
            c.json(list.length() == 0 ? StubServer.fail("1300") : StubServer.ok("\"adInfo\":[" + list + "]"));
        });
        // One ad's details; its downloadUrl points at the image route below.
        StubServer.route("/portal/query/ad/id/*", c -> {
            JSONObject ad = find(array("ads.json"), c.rest);
            if (ad == null) {
                c.json(StubServer.fail("1300"));
                return;
            }
            JSONObject info = new JSONObject()
                    .put("id", ad.optString("id"))
                    .put("downloadUrl", AD_IMAGE_BASE + ad.optString("image"))
                    .put("updateDate", ad.optLong("updateDate"))
                    .put("jumpUrl", ad.optString("jumpUrl"))
                    .put("remark", ad.optString("remark"))
                    .put("priority", ad.optInt("priority"))
                    .put("picVersion", ad.optDouble("picVersion"));
            c.json(StubServer.ok("\"adInfo\":" + info));
        });
        StubServer.route("/portal/ad/img/*", c -> {
            if (c.rest.contains("/") || c.rest.contains("..")) {
                c.status(404);
                return;
            }
            try {
                c.bytes("image/png", StubServer.dataBytes("ads/" + c.rest));
            } catch (IOException e) {
                c.status(404);
            }
        });
        // The weather of the asked region.
        StubServer.route("/portal/query/weather", c -> {
            JSONObject weather = new JSONObject(StubServer.data("weather.json")).optJSONObject(c.param("regionId", ""));
            c.json(weather == null ? StubServer.fail("1300") : StubServer.ok("\"weatherInfo\":" + weather));
        });
        // One page (index, length) of system messages, newest first; "123" when the page is empty.
        StubServer.route("/portal/query/msg/all", c -> {
            JSONArray msgs = array("messages.json");
            int index = Integer.parseInt(c.param("index", "0"));
            int length = Integer.parseInt(c.param("length", "20"));
            JSONArray page = new JSONArray();
            for (int i = msgs.length() - 1 - index; i >= 0 && page.length() < length; i--) {
                JSONObject m = msgs.optJSONObject(i);
                page.put(new JSONObject().put("id", m.optString("id")).put("title", m.optString("title"))
                        .put("pushTime", m.optString("pushTime")));
            }
            if (page.length() == 0) {
                c.json(StubServer.fail("123"));
                return;
            }
            c.json(StubServer.ok("\"msgInfo\":" + new JSONObject().put("total", msgs.length()).put("msgs", page)));
        });
        // One message's content and jump link.
        StubServer.route("/portal/query/msg/id/*", c -> {
            JSONObject m = find(array("messages.json"), c.rest);
            c.json(m == null ? StubServer.fail("1300") : StubServer.ok("\"msgInfo\":"
                    + new JSONObject().put("content", m.optString("content")).put("jumpUrl", m.optString("jumpUrl"))));
        });
    }

    private static JSONArray array(String name) throws Exception {
        return new JSONArray(StubServer.data(name));
    }

    private static JSONObject find(JSONArray items, String id) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }
}
