// Test-side backend routes for POIs (around, road, search, convert, region), traffic violations and step counts, computed from data/pois.txt, data/violations.txt and data/step_history.txt.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MiscRoutes {

    /** Radius in metres of the around searches. */
    static final int AROUND_METRES = 3000;
    /** Radius in metres of the nearby-road answer. */
    static final int ROAD_METRES = 1500;
    /** Host of the violation photos (a name in stubs/hosts). */
    static final String PHOTO_URL = "http://api2.cityinfo.example/api/info/violationPhoto/";

    /** Vehicles registered through addVehicle: carNo -> vin. */
    static final Map<String, String> ADDED = new ConcurrentHashMap<String, String>();
    /** Step counts uploaded by the app: phone|dateTime -> {steps, cal, dis}. */
    static final Map<String, String[]> UPLOADED = new ConcurrentHashMap<String, String[]>();
    /** Rows uploaded by the step service (id -> form). */
    static final Map<String, Map<String, String>> DEVICE_UPLOADS = new ConcurrentHashMap<String, Map<String, String>>();

    private MiscRoutes() {
    }

    public static void register() {
        // bus stops and lines (4100301, 4100303) come from the bus area's data
        StubServer.Route category = json(c -> around(c, "category"));
        StubServer.route("/api/poi/category", c -> {
            if (!BusRoutes.category(c)) {
                category.serve(c);
            }
        });
        StubServer.route("/api/poi/tag", json(c -> around(c, "tag")));
        StubServer.route("/api/poi/road", json(c -> road(c.param("geometry"), parseInt(c.param("length"), 20), false)));
        StubServer.route("/api/poi/convert", json(c -> road(c.param("geometry"), 20, true)));
        StubServer.route("/api/poi/region", json(c -> region(c.param("geometry"))));
        StubServer.route("/api/poi/search", json(c -> search(c.param("keyword"), c.param("regionId"),
                parseInt(c.param("index"), 0), parseInt(c.param("length"), 30))));
        StubServer.route("/api/info/vehicleViolation", json(c -> violations(c.param("carNo"), c.param("vin"), c.param("isDetail"))));
        StubServer.route("/api/info/addVehicle", json(c -> addVehicle(c.param("carNo"), c.param("vin"))));
        StubServer.route("/api/info/violationPhoto/*", c -> c.bytes("image/jpeg", photo(c.rest)));
        StubServer.route("/cmmusic/*", c -> {
            byte[] track = track(c.rest);
            if (track == null) {
                c.status(404);
            } else {
                c.bytes("audio/mpeg", track);
            }
        });
        StubServer.route("/cmcc139/move/upload", json(c -> uploadSteps(c.body)));
        StubServer.route("/cmcc139/move/history", json(c -> stepHistory(c.param("phone"))));
        StubServer.route("/enc/139.php", c -> c.bytes("text/plain; charset=utf-8", deviceUpload(c.body).getBytes("UTF-8")));
    }

    /** A JSON answer computed from the call. */
    interface Answer {
        String get(StubServer.Call call) throws Exception;
    }

    static StubServer.Route json(Answer answer) {
        return c -> {
            String text;
            try {
                text = answer.get(c);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            c.json(text);
        };
    }

    // ------------------------------------------------------------------ POIs

    static final class Poi {
        String id, name, address, shortAddress, road, category, tag, phone, region;
        double lon, lat;
        double dist;
    }

    static List<Poi> pois() throws IOException {
        List<Poi> list = new ArrayList<Poi>();
        for (String[] r : rows("pois.txt")) {
            Poi p = new Poi();
            p.id = r[0];
            p.name = r[1];
            p.address = r[2];
            p.shortAddress = r[3];
            p.road = r[4];
            p.category = r[5];
            p.tag = r[6];
            p.phone = r[7];
            p.lon = Double.parseDouble(r[8]);
            p.lat = Double.parseDouble(r[9]);
            p.region = r[10];
            list.add(p);
        }
        return list;
    }

    /** POIs within radius of the encoded point, nearest first, each with its distance set. */
    static List<Poi> near(String geometry, int radius) throws Exception {
        double[] at = Geo.decodePoint(geometry);
        List<Poi> found = new ArrayList<Poi>();
        if (at == null) {
            return found;
        }
        for (Poi p : pois()) {
            p.dist = Geo.distance(at[0], at[1], p.lon, p.lat);
            if (p.dist <= radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Poi>() {
            public int compare(Poi a, Poi b) {
                return Double.compare(a.dist, b.dist);
            }
        });
        return found;
    }

    static String regionName(String id) {
        if ("K".equals(id)) {
            return "昆山市";
        }
        return "苏州市";
    }

    /** /api/poi/category (categoryId) and /api/poi/tag (tag): paged when index/length are given. */
    static String around(StubServer.Call c, String kind) throws Exception {
        String key = "category".equals(kind) ? c.param("categoryId") : c.param("tag");
        if (key == null || key.isEmpty()) {
            return StubServer.fail("1001");
        }
        // without a place: every POI of the kind
        boolean anywhere = c.param("geometry") == null;
        if (!anywhere && Geo.decodePoint(c.param("geometry")) == null) {
            return StubServer.fail("1001");
        }
        List<Poi> hits = new ArrayList<Poi>();
        for (Poi p : anywhere ? pois() : near(c.param("geometry"), AROUND_METRES)) {
            if (key.equals("category".equals(kind) ? p.category : p.tag)) {
                hits.add(p);
            }
        }
        if (hits.isEmpty()) {
            return StubServer.fail("1300");
        }
        int index = parseInt(c.param("index"), 0);
        int length = parseInt(c.param("length"), hits.size());
        JSONArray arr = new JSONArray();
        for (int i = index; i < hits.size() && i < index + length; i++) {
            Poi p = hits.get(i);
            JSONObject o = new JSONObject();
            o.put("address", p.address);
            o.put("description", p.tag.isEmpty() ? p.category : p.tag);
            o.put("distance", String.valueOf(Math.round(p.dist)));
            o.put("fullAddress", regionName(p.region) + p.address);
            o.put("geometry", Geo.encode(p.lon, p.lat));
            o.put("guid", p.id);
            o.put("id", p.id);
            o.put("name", p.name);
            o.put("phone", p.phone);
            o.put("region", regionName(p.region));
            o.put("scode", p.id);
            o.put("type", p.category);
            o.put("website", "");
            arr.put(o);
        }
        JSONObject info = new JSONObject();
        info.put("total", hits.size());
        info.put("pois", arr);
        return StubServer.ok("\"poiInfo\":" + info);
    }

    /** /api/poi/road (nearby places and the nearest road) and /api/poi/convert (same, with region and geometry). */
    static String road(String geometry, int length, boolean convert) throws Exception {
        double[] at = Geo.decodePoint(geometry);
        if (at == null) {
            return StubServer.fail("1001");
        }
        List<Poi> hits = near(geometry, ROAD_METRES);
        if (hits.isEmpty()) {
            return StubServer.fail("1300");
        }
        Poi nearest = hits.get(0);
        JSONObject road = new JSONObject();
        road.put("road", nearest.road);
        road.put("intersection", nearest.shortAddress);
        road.put("turnDirection", direction(at[0], at[1], nearest.lon, nearest.lat));
        road.put("distance", Math.round(nearest.dist));
        JSONArray arr = new JSONArray();
        for (int i = 0; i < hits.size() && i < length; i++) {
            Poi p = hits.get(i);
            JSONObject o = new JSONObject();
            o.put("address", regionName(p.region) + p.address);
            o.put("distance", Math.round(p.dist));
            o.put("poiName", p.name);
            o.put("shortAddress", p.address);
            o.put("pid", p.id);
            o.put("geometry", Geo.encode(p.lon, p.lat));
            arr.put(o);
        }
        JSONObject info = new JSONObject();
        info.put("fullAddress", regionName(nearest.region) + nearest.road);
        info.put("road", road);
        info.put("pois", arr);
        String payload = "\"poiInfo\":" + info;
        if (convert) {
            JSONObject region = new JSONObject();
            region.put("region", regionName(nearest.region));
            region.put("id", nearest.region);
            payload = "\"geometry\":" + StubServer.q(Geo.encode(at[0], at[1])) + ",\"regionInfo\":" + region + "," + payload;
        }
        return StubServer.ok(payload);
    }

    /** /api/poi/region: the region of the nearest POI. */
    static String region(String geometry) throws Exception {
        List<Poi> hits = near(geometry, 50000);
        if (hits.isEmpty()) {
            return StubServer.fail("1300");
        }
        JSONObject info = new JSONObject();
        info.put("region", regionName(hits.get(0).region));
        info.put("id", hits.get(0).region);
        return StubServer.ok("\"poiInfo\":" + info);
    }

    /** /api/poi/search: name or address containing the keyword, in the region when one is given. */
    static String search(String keyword, String regionId, int index, int length) throws Exception {
        if (keyword == null || keyword.trim().isEmpty()) {
            return StubServer.fail("1001");
        }
        List<Poi> hits = new ArrayList<Poi>();
        for (Poi p : pois()) {
            boolean inRegion = regionId == null || regionId.isEmpty() || regionId.equals(p.region);
            if (inRegion && (p.name.contains(keyword.trim()) || p.address.contains(keyword.trim()))) {
                hits.add(p);
            }
        }
        if (hits.isEmpty()) {
            return StubServer.fail("1300");
        }
        JSONArray arr = new JSONArray();
        for (int i = index; i < hits.size() && i < index + length; i++) {
            Poi p = hits.get(i);
            JSONObject o = new JSONObject();
            o.put("activeDate", "");
            o.put("address", p.address);
            o.put("compGuid", p.id);
            o.put("description", p.tag.isEmpty() ? p.category : p.tag);
            o.put("geometry", Geo.encode(p.lon, p.lat));
            o.put("guid", p.id);
            o.put("id", p.id);
            o.put("name", p.name);
            o.put("phone", p.phone);
            o.put("region", regionName(p.region));
            o.put("scode", p.id);
            o.put("type", p.category);
            o.put("website", "");
            o.put("regionId", p.region);
            arr.put(o);
        }
        JSONObject info = new JSONObject();
        info.put("total", hits.size());
        info.put("pois", arr);
        return StubServer.ok("\"poiInfo\":" + info);
    }

    static String direction(double lon0, double lat0, double lon1, double lat1) {
        double dx = lon1 - lon0;
        double dy = lat1 - lat0;
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? "东" : "西";
        }
        return dy > 0 ? "北" : "南";
    }

    // ------------------------------------------------------------------ violations

    /** The vin on record for a plate: data file first, then addVehicle; null when unknown. */
    static String vinOf(String carNo) throws IOException {
        for (String[] r : rows("violations.txt")) {
            if ("V".equals(r[0]) && r[1].equals(carNo)) {
                return r[2];
            }
        }
        return ADDED.get(carNo);
    }

    /** /api/info/vehicleViolation: totals of a plate; with isDetail=1 also each record. A vin not matching the plate fails with 2001. */
    static String violations(String carNo, String vin, String isDetail) throws Exception {
        if (carNo == null || carNo.isEmpty() || vin == null || vin.isEmpty()) {
            return StubServer.fail("1001");
        }
        String known = vinOf(carNo);
        if (known != null && !known.equalsIgnoreCase(vin)) {
            return StubServer.fail("2001");
        }
        int count = 0;
        int money = 0;
        int score = 0;
        JSONArray list = new JSONArray();
        for (String[] r : rows("violations.txt")) {
            if (!"R".equals(r[0]) || !r[1].equals(carNo)) {
                continue;
            }
            count++;
            money += Integer.parseInt(r[5]);
            score += Integer.parseInt(r[6]);
            JSONObject o = new JSONObject();
            o.put("occurTime", r[2]);
            o.put("occurArea", r[3]);
            o.put("info", r[4]);
            o.put("money", r[5]);
            o.put("score", r[6]);
            o.put("status", r[7]);
            o.put("cityName", r[8]);
            if (!r[9].isEmpty()) {
                JSONObject img = new JSONObject();
                img.put("photos", new JSONArray().put(PHOTO_URL + r[9]));
                o.put("img", img);
            }
            list.put(o);
        }
        JSONObject data = new JSONObject();
        data.put("count", count);
        data.put("totalMoney", money);
        data.put("totalScore", score);
        data.put("carNo", carNo);
        data.put("vin", vin);
        if ("1".equals(isDetail)) {
            data.put("historyList", list);
        }
        return StubServer.ok("\"dataInfo\":" + data);
    }

    /** /api/info/addVehicle: registers the plate with its vin; a plate on record with another vin fails with 2001. */
    static String addVehicle(String carNo, String vin) throws Exception {
        if (carNo == null || carNo.isEmpty() || vin == null || vin.length() != 7) {
            return StubServer.fail("1001");
        }
        String known = vinOf(carNo);
        if (known != null && !known.equalsIgnoreCase(vin)) {
            return StubServer.fail("2001");
        }
        ADDED.put(carNo, vin);
        return StubServer.ok("");
    }

    /** A JPEG named by the request, its colour derived from the name. */
    static byte[] photo(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * /cmmusic/{listen|vibrate}/&lt;music id&gt;.mp3 (the music SDK's media host): silent MPEG-1
     * Layer III frames (128 kbit/s, 44.1 kHz, mono, 417 bytes each), one second per last digit
     * of the id plus one; null for any other name.
     */
    static byte[] track(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(listen|vibrate)/(\\d+)\\.mp3").matcher(name);
        if (!m.matches()) {
            return null;
        }
        String id = m.group(2);
        int frames = 38 * (1 + id.charAt(id.length() - 1) - '0');
        byte[] data = new byte[frames * 417];
        for (int f = 0; f < frames; f++) {
            data[f * 417] = (byte) 0xFF;
            data[f * 417 + 1] = (byte) 0xFB;
            data[f * 417 + 2] = (byte) 0x90;
            data[f * 417 + 3] = (byte) 0xC0;
        }
        return data;
    }

    // ------------------------------------------------------------------ steps

    /** /cmcc139/move/upload: {"moveInfo":[{phone, dis, step, status, dateTime, cal}]}. */
    static String uploadSteps(String body) {
        try {
            JSONArray arr = new JSONObject(body).getJSONArray("moveInfo");
            if (arr.length() == 0) {
                return StubServer.fail("1001");
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                UPLOADED.put(o.optString("phone") + "|" + o.optString("dateTime"),
                        new String[] {o.optString("step"), o.optString("cal"), o.optString("dis")});
            }
            return StubServer.ok("");
        } catch (Exception e) {
            return StubServer.fail("1001");
        }
    }

    /** /cmcc139/move/history: the phone's days from the data file (days before today) plus its uploads. */
    static String stepHistory(String phone) throws Exception {
        if (phone == null || phone.isEmpty()) {
            return StubServer.fail("1002");
        }
        JSONArray arr = new JSONArray();
        for (String[] r : rows("step_history.txt")) {
            if (r[0].equals(phone)) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                day.add(Calendar.DATE, -Integer.parseInt(r[1]));
                arr.put(move(phone, day.getTimeInMillis(), r[2], r[3], r[4]));
            }
        }
        for (Map.Entry<String, String[]> e : UPLOADED.entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (key[0].equals(phone)) {
                arr.put(move(phone, Long.parseLong(key[1]), e.getValue()[0], e.getValue()[1], e.getValue()[2]));
            }
        }
        return StubServer.ok("\"moveInfo\":" + arr);
    }

    static JSONObject move(String phone, long dateTime, String step, String cal, String dis) throws Exception {
        JSONObject o = new JSONObject();
        o.put("phone", phone);
        o.put("dateTime", dateTime);
        o.put("step", parseInt(step, 0));
        o.put("cal", cal);
        o.put("dis", dis);
        o.put("status", "1");
        return o;
    }

    /** /enc/139.php: form id, step, calorie, distance, time, user; "1;&lt;id&gt;" when complete, else "0". */
    static String deviceUpload(String body) {
        Map<String, String> form = StubServer.parseQuery(body == null ? "" : body.trim());
        String id = form.get("id");
        if (id == null || id.isEmpty() || parseInt(form.get("step"), -1) < 0 || form.get("time") == null) {
            return "0";
        }
        DEVICE_UPLOADS.put(id, form);
        return "1;" + id;
    }

    // ------------------------------------------------------------------ helpers

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : StubServer.data(file).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
