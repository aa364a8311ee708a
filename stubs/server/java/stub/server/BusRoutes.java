// Test-side backend routes for the bus area: nearby/search/line/station/realtime, transfer planning, reminders, favourites sync.
package stub.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BusRoutes {

    static final class Stop {
        String sguid, scode, name, address;
        double lng, lat;
    }

    /** One direction of a line: up runs the listed stops, down (lguid + "R") runs them backwards. */
    static final class Dir {
        String lguid, lname, first, last;
        List<Stop> stops = new ArrayList<Stop>();

        String direction() {
            return stops.get(stops.size() - 1).name;
        }

        int indexOf(String sguid) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).sguid.equals(sguid)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private static final Map<String, Stop> STOPS = new LinkedHashMap<String, Stop>();
    private static final List<Dir> DIRS = new ArrayList<Dir>();
    /** Reminders and favourites of each user (the common "phone" param), in memory. */
    private static final Map<String, List<Map<String, String>>> REMINDS = new LinkedHashMap<String, List<Map<String, String>>>();
    private static final Map<String, List<String[]>> COLLECTS = new LinkedHashMap<String, List<String[]>>();
    private static int nextRemindId = 1;

    private BusRoutes() {
    }

    public static void register() {
        load();
        StubServer.route("/api/bus/static/name", BusRoutes::searchName);
        StubServer.route("/api/bus/static/lineInfo/complete", BusRoutes::lineInfoComplete);
        StubServer.route("/api/bus/realtime/busArrivalV3", BusRoutes::busArrivalV3);
        StubServer.route("/api/bus/static/line/lname", BusRoutes::lineByName);
        StubServer.route("/api/bus/static/line/trend", BusRoutes::lineTrend);
        StubServer.route("/api/bus/realtime/busArrival", BusRoutes::busArrival);
        StubServer.route("/api/bus/static/stand/sname", BusRoutes::standByName);
        StubServer.route("/api/bus/static/stand/lines", c -> standLines(c, false));
        StubServer.route("/api/bus/realtime/line", c -> standLines(c, true));
        StubServer.route("/api/transfer/scheme", BusRoutes::transferScheme);
        StubServer.route("/cmcc139/busRemind/query", BusRoutes::remindQuery);
        StubServer.route("/cmcc139/busRemind/add", c -> remindSave(c, true));
        StubServer.route("/cmcc139/busRemind/update", c -> remindSave(c, false));
        StubServer.route("/cmcc139/busRemind/delete", BusRoutes::remindDelete);
        StubServer.route("/cmcc139/collect/search", BusRoutes::collectSearch);
        StubServer.route("/cmcc139/collect/upload", BusRoutes::collectUpload);
        StubServer.route("/cmcc139/collect/cancel", BusRoutes::collectCancel);
    }

    private static synchronized void load() {
        if (!STOPS.isEmpty()) {
            return;
        }
        try {
            for (String line : StubServer.data("bus_stops.txt").split("\n")) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.trim().split("\\|");
                Stop s = new Stop();
                s.sguid = f[0]; s.scode = f[1]; s.name = f[2]; s.address = f[3];
                s.lng = Double.parseDouble(f[4]); s.lat = Double.parseDouble(f[5]);
                STOPS.put(s.sguid, s);
            }
            for (String line : StubServer.data("bus_lines.txt").split("\n")) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.trim().split("\\|");
                Dir up = new Dir();
                Dir down = new Dir();
                up.lguid = f[0]; down.lguid = f[0] + "R";
                up.lname = down.lname = f[1];
                up.first = down.first = f[2];
                up.last = down.last = f[3];
                for (String id : f[4].split(",")) {
                    up.stops.add(STOPS.get(id));
                    down.stops.add(0, STOPS.get(id));
                }
                DIRS.add(up);
                DIRS.add(down);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String lineGeometry(List<Stop> stops) {
        double[] pts = new double[stops.size() * 2];
        for (int i = 0; i < stops.size(); i++) {
            pts[2 * i] = stops.get(i).lng;
            pts[2 * i + 1] = stops.get(i).lat;
        }
        return Geo.encode(pts);
    }

    private static Dir dir(String lguid) {
        for (Dir d : DIRS) {
            if (d.lguid.equals(lguid)) return d;
        }
        return null;
    }

    private static List<Dir> dirsNamed(String name) {
        List<Dir> out = new ArrayList<Dir>();
        for (Dir d : DIRS) {
            if (d.lname.equals(name) || d.lname.equals(name + "路")) out.add(d);
        }
        return out;
    }

    private static List<Dir> dirsAt(String sguid) {
        List<Dir> out = new ArrayList<Dir>();
        for (Dir d : DIRS) {
            if (d.indexOf(sguid) >= 0) out.add(d);
        }
        return out;
    }

    /** Stops within distance metres of the point, nearest first. */
    static List<Stop> stopsNear(double lng, double lat, double distance) {
        List<Stop> out = new ArrayList<Stop>();
        for (Stop s : STOPS.values()) {
            if (Geo.distance(lng, lat, s.lng, s.lat) <= distance) out.add(s);
        }
        Collections.sort(out, Comparator.comparingDouble(s -> Geo.distance(lng, lat, s.lng, s.lat)));
        return out;
    }

    // ---- simulated buses: one bus on every third stop of each direction (indexes 1, 4, ...) ----

    private static boolean busAt(int index) {
        return index % 3 == 1;
    }

    /** Stops between the nearest bus before (or at) index and index; -1 when none has left yet. */
    private static int stopsAway(int index) {
        for (int i = index; i >= 0; i--) {
            if (busAt(i)) return index - i;
        }
        return -1;
    }

    // ---- nearby (poi category 4100301 stations, 4100303 lines); misc's /api/poi/category hands these over ----

    /** Answers a /api/poi/category call for the bus categories; returns false for other categories. */
    public static boolean category(StubServer.Call c) throws IOException {
        load();
        String cat = c.param("categoryId", "");
        if (!"4100301".equals(cat) && !"4100303".equals(cat)) {
            return false;
        }
        double[] p = Geo.decodePoint(c.param("geometry"));
        if (p == null) {
            c.json(StubServer.fail("1100"));
            return true;
        }
        double distance = Double.parseDouble(c.param("distance", "1000"));
        List<Stop> near = stopsNear(p[0], p[1], distance);
        List<String> pois = new ArrayList<String>();
        if ("4100301".equals(cat)) {
            for (Stop s : near) {
                pois.add(poi("公交站台", s.name, s.address, s.sguid, s.scode, (int) Geo.distance(p[0], p[1], s.lng, s.lat), s.lng, s.lat));
            }
        } else {
            List<String> seen = new ArrayList<String>();
            for (Stop s : near) {
                for (Dir d : dirsAt(s.sguid)) {
                    if (seen.contains(d.lname)) continue;
                    seen.add(d.lname);
                    pois.add(poi("公交线路", d.lname, d.direction(), d.lguid, s.scode, (int) Geo.distance(p[0], p[1], s.lng, s.lat), s.lng, s.lat));
                }
            }
        }
        if (pois.isEmpty()) {
            c.json(StubServer.fail("1300"));
            return true;
        }
        c.json(StubServer.ok("\"poiInfo\":{\"total\":" + pois.size() + ",\"pois\":[" + String.join(",", pois) + "]}"));
        return true;
    }

    private static String poi(String type, String name, String address, String guid, String scode, int distance, double lng, double lat) {
        return "{\"type\":" + StubServer.q(type) + ",\"name\":" + StubServer.q(name) + ",\"address\":" + StubServer.q(address)
                + ",\"guid\":" + StubServer.q(guid) + ",\"scode\":" + StubServer.q(scode) + ",\"regionId\":\"S01\",\"geometry\":"
                + StubServer.q(Geo.encode(lng, lat)) + ",\"distance\":" + distance + ",\"id\":" + StubServer.q(guid) + "}";
    }

    // ---- keyword search of stations and lines ----

    private static void searchName(StubServer.Call c) throws IOException {
        String name = c.param("name", "").trim();
        List<String> rows = new ArrayList<String>();
        if (!name.isEmpty()) {
            List<String> lines = new ArrayList<String>();
            for (Dir d : DIRS) {
                if (d.lname.contains(name) && !lines.contains(d.lname)) {
                    lines.add(d.lname);
                    rows.add("{\"type\":\"公交线路\",\"name\":" + StubServer.q(d.lname) + ",\"address\":" + StubServer.q(d.stops.get(0).name + "-" + d.direction())
                            + ",\"regionId\":\"S01\",\"lguid\":" + StubServer.q(d.lguid) + ",\"lname\":" + StubServer.q(d.lname)
                            + ",\"ldirection\":" + StubServer.q(d.direction()) + ",\"lfstdetime\":" + StubServer.q(d.first)
                            + ",\"lfstdftime\":" + StubServer.q(d.last) + ",\"distance\":0}");
                }
            }
            for (Stop s : STOPS.values()) {
                if (s.name.contains(name)) {
                    rows.add("{\"type\":\"公交站台\",\"name\":" + StubServer.q(s.name) + ",\"address\":" + StubServer.q(s.address)
                            + ",\"sguid\":" + StubServer.q(s.sguid) + ",\"scode\":" + StubServer.q(s.scode)
                            + ",\"regionId\":\"S01\",\"distance\":0,\"geometry\":" + StubServer.q(Geo.encode(s.lng, s.lat)) + "}");
                }
            }
        }
        c.json(rows.isEmpty() ? StubServer.fail("1104") : StubServer.ok("\"busInfo\":[" + String.join(",", rows) + "]"));
    }

    // ---- line detail ----

    private static String stationsJson(Dir d, int nearest) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < d.stops.size(); i++) {
            Stop s = d.stops.get(i);
            int away = stopsAway(i);
            out.add("{\"SName\":" + StubServer.q(s.name) + ",\"SCode\":" + StubServer.q(s.scode) + ",\"SGuid\":" + StubServer.q(s.sguid)
                    + ",\"BusInfo\":" + StubServer.q(busAt(i) ? "车辆进站" : "") + ",\"InTime\":" + StubServer.q(away < 0 ? "" : (away * 2) + "分钟")
                    + ",\"OutTime\":\"\",\"regionId\":\"S01\",\"nearest\":" + (i == nearest ? 1 : 0) + ",\"x\":" + s.lng + ",\"y\":" + s.lat + "}");
        }
        return "[" + String.join(",", out) + "]";
    }

    private static String lineJson(Dir d, int nearest) {
        return "{\"lGuid\":" + StubServer.q(d.lguid) + ",\"lName\":" + StubServer.q(d.lname) + ",\"LDirection\":" + StubServer.q(d.direction())
                + ",\"FETime\":" + StubServer.q(d.first + "-" + d.last) + ",\"msg\":\"\",\"polyline\":" + StubServer.q(lineGeometry(d.stops))
                + ",\"spoints\":" + StubServer.q(lineGeometry(d.stops)) + ",\"isSipBus\":\"0\",\"lfsname\":" + StubServer.q(d.stops.get(0).name)
                + ",\"lesname\":" + StubServer.q(d.direction()) + ",\"lfstdetime\":" + StubServer.q(d.first) + ",\"lfstdftime\":" + StubServer.q(d.last)
                + ",\"regionId\":\"S01\",\"stations\":" + stationsJson(d, nearest) + "}";
    }

    /** Index of the stop of d nearest the request's geometry, or -1. */
    private static int nearestIndex(Dir d, StubServer.Call c) {
        double[] p = Geo.decodePoint(c.param("geometry"));
        if (p == null) return -1;
        int best = -1;
        double bestM = Double.MAX_VALUE;
        for (int i = 0; i < d.stops.size(); i++) {
            double m = Geo.distance(p[0], p[1], d.stops.get(i).lng, d.stops.get(i).lat);
            if (m < bestM) { bestM = m; best = i; }
        }
        return best;
    }

    private static void lineInfoComplete(StubServer.Call c) throws IOException {
        List<String> out = new ArrayList<String>();
        for (Dir d : dirsNamed(c.param("name", ""))) {
            out.add(lineJson(d, nearestIndex(d, c)));
        }
        c.json(out.isEmpty() ? StubServer.fail("1103") : StubServer.ok("\"busInfo\":[" + String.join(",", out) + "]"));
    }

    private static void busArrivalV3(StubServer.Call c) throws IOException {
        Dir d = dir(c.param("lguid", ""));
        if (d == null) {
            c.json(StubServer.fail("1103"));
            return;
        }
        int at = d.indexOf(c.param("sguid", ""));
        List<String> buses = new ArrayList<String>();
        for (int i = 0; i < d.stops.size(); i++) {
            if (!busAt(i)) continue;
            Stop s = d.stops.get(i);
            buses.add("{\"SGuid\":" + StubServer.q(s.sguid) + ",\"type\":\"" + (i == 0 ? 1 : i == d.stops.size() - 1 ? 2 : 0)
                    + "\",\"SCode\":" + StubServer.q(s.scode) + ",\"InTime\":\"" + (i * 2) + "分钟\",\"busNo\":\"苏E-" + d.lguid + i
                    + "\",\"x\":" + s.lng + ",\"y\":" + s.lat + "}");
        }
        c.json(StubServer.ok("\"busInfo\":{\"lguid\":" + StubServer.q(d.lguid) + ",\"distance\":" + (at < 0 ? -1 : stopsAway(at))
                + ",\"busList\":[" + String.join(",", buses) + "]}"));
    }

    // ---- line page per direction ----

    private static void lineByName(StubServer.Call c) throws IOException {
        List<String> out = new ArrayList<String>();
        for (Dir d : dirsNamed(c.param("lname", ""))) {
            out.add("{\"lguid\":" + StubServer.q(d.lguid) + ",\"lname\":" + StubServer.q(d.lname) + ",\"ldirection\":" + StubServer.q(d.direction())
                    + ",\"lfstdetime\":" + StubServer.q(d.first) + ",\"lfstdftime\":" + StubServer.q(d.last) + "}");
        }
        c.json(out.isEmpty() ? StubServer.fail("1103") : StubServer.ok("\"busInfo\":[" + String.join(",", out) + "]"));
    }

    private static void lineTrend(StubServer.Call c) throws IOException {
        Dir d = dir(c.param("lguid", ""));
        c.json(d == null ? StubServer.fail("1103") : StubServer.ok("\"busInfo\":" + lineJson(d, nearestIndex(d, c))));
    }

    private static void busArrival(StubServer.Call c) throws IOException {
        Dir d = dir(c.param("lguid", ""));
        if (d == null) {
            c.json(StubServer.fail("1103"));
            return;
        }
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < d.stops.size(); i++) {
            Stop s = d.stops.get(i);
            int away = stopsAway(i);
            out.add("{\"SCode\":" + StubServer.q(s.scode) + ",\"SGuid\":" + StubServer.q(s.sguid) + ",\"BusInfo\":"
                    + StubServer.q(busAt(i) ? "苏E-" + d.lguid + i : "") + ",\"InTime\":" + StubServer.q(away < 0 ? "" : (away * 2) + "分钟") + "}");
        }
        c.json(StubServer.ok("\"busInfo\":[" + String.join(",", out) + "]"));
    }

    // ---- station pages ----

    private static void standByName(StubServer.Call c) throws IOException {
        String name = c.param("sname", "");
        List<String> out = new ArrayList<String>();
        for (Stop s : STOPS.values()) {
            if (s.name.equals(name)) {
                out.add("{\"type\":\"公交站台\",\"name\":" + StubServer.q(s.name) + ",\"address\":" + StubServer.q(s.address)
                        + ",\"sguid\":" + StubServer.q(s.sguid) + ",\"scode\":" + StubServer.q(s.scode) + ",\"regionId\":\"S01\",\"distance\":0,\"geometry\":"
                        + StubServer.q(Geo.encode(s.lng, s.lat)) + "}");
            }
        }
        c.json(out.isEmpty() ? StubServer.fail("1104") : StubServer.ok("\"busInfo\":[" + String.join(",", out) + "]"));
    }

    private static void standLines(StubServer.Call c, boolean realtime) throws IOException {
        Stop s = STOPS.get(c.param("sguid", ""));
        if (s == null) {
            c.json(StubServer.fail("1104"));
            return;
        }
        List<String> out = new ArrayList<String>();
        for (Dir d : dirsAt(s.sguid)) {
            int at = d.indexOf(s.sguid);
            out.add("{\"guid\":" + StubServer.q(d.lguid) + ",\"lName\":" + StubServer.q(d.lname) + ",\"lDirection\":" + StubServer.q(d.direction())
                    + ",\"preStandCount\":" + at + ",\"regionId\":\"S01\"" + (realtime ? ",\"distince\":" + stopsAway(at) : "") + "}");
        }
        c.json(StubServer.ok("\"busInfo\":{\"sguid\":" + StubServer.q(s.sguid) + ",\"standAddr\":" + StubServer.q(s.address)
                + ",\"msg\":\"\",\"geometry\":" + StubServer.q(Geo.encode(s.lng, s.lat)) + ",\"hasWlan\":\"0\",\"busNotice\":\"\",\"line\":["
                + String.join(",", out) + "]}"));
    }

    // ---- transfer planning over the stops and lines ----

    /** A place given as type 3 (encoded coordinate) or type 1 (a POI id: a stop guid, or an id in data/pois.txt). */
    private static double[] place(String type, String value) {
        if ("3".equals(type)) {
            return Geo.decodePoint(value);
        }
        if (value == null) return null;
        Stop s = STOPS.get(value);
        if (s != null) return new double[] {s.lng, s.lat};
        try {
            for (MiscRoutes.Poi poi : MiscRoutes.pois()) {
                if (value.equals(poi.id)) return new double[] {poi.lon, poi.lat};
            }
        } catch (IOException ignored) {
            // no POI data: the id is unknown
        }
        return null;
    }

    static final class Scheme {
        List<double[]> points = new ArrayList<double[]>();
        List<String> pointJson = new ArrayList<String>();
        List<String> polylines = new ArrayList<String>();
        List<String> labels = new ArrayList<String>();
        int walk, minutes, buses;
    }

    private static String keyPoint(String name, double lng, double lat, int type, Stop s) {
        return "{\"geometry\":{\"x\":" + lng + ",\"y\":" + lat + "},\"id\":" + StubServer.q(s == null ? "" : s.sguid) + ",\"name\":" + StubServer.q(name)
                + ",\"pointPosition\":\"\",\"scode\":" + StubServer.q(s == null ? "" : s.scode) + ",\"sguid\":" + StubServer.q(s == null ? "" : s.sguid)
                + ",\"type\":" + type + "}";
    }

    private static void walk(Scheme sc, double[] from, double[] to) {
        int m = (int) Geo.distance(from[0], from[1], to[0], to[1]);
        sc.walk += m;
        sc.minutes += m / 80 + 1;
        sc.polylines.add("{\"type\":\"1\",\"name\":\"步行\",\"apart\":\"" + m + "\",\"description\":\"步行" + m + "米\",\"geometry\":"
                + StubServer.q(Geo.encode(from[0], from[1], to[0], to[1])) + "}");
    }

    private static void ride(Scheme sc, Dir d, int from, int to) {
        List<Stop> part = d.stops.subList(from, to + 1);
        sc.buses++;
        sc.minutes += 5 + 2 * (to - from);
        sc.labels.add(d.lname);
        sc.polylines.add("{\"type\":\"2\",\"name\":" + StubServer.q(d.lname) + ",\"name2\":" + StubServer.q(d.direction()) + ",\"orName\":" + StubServer.q(d.lname)
                + ",\"apart\":\"" + (to - from) + "\",\"description\":" + StubServer.q("乘坐" + d.lname + "(开往" + d.direction() + ")，经过" + (to - from) + "站，在" + d.stops.get(to).name + "下车")
                + ",\"geometry\":" + StubServer.q(lineGeometry(part)) + ",\"lguid\":" + StubServer.q(d.lguid) + ",\"lcompguid\":\"\",\"pid\":\"\",\"direction\":"
                + StubServer.q(d.direction()) + ",\"metroNo\":\"\"}");
    }

    private static List<Scheme> plan(double[] a, double[] b) {
        List<Stop> starts = stopsNear(a[0], a[1], 1000);
        List<Stop> ends = stopsNear(b[0], b[1], 1000);
        List<Scheme> out = new ArrayList<Scheme>();
        List<String> seen = new ArrayList<String>();
        for (Stop s : starts) {
            for (Stop e : ends) {
                for (Dir d : DIRS) {
                    int i = d.indexOf(s.sguid), j = d.indexOf(e.sguid);
                    if (i >= 0 && j > i && !seen.contains(d.lguid)) {
                        seen.add(d.lguid);
                        Scheme sc = new Scheme();
                        sc.pointJson.add(keyPoint("起点", a[0], a[1], 0, null));
                        walk(sc, a, new double[] {s.lng, s.lat});
                        sc.pointJson.add(keyPoint(s.name, s.lng, s.lat, 1, s));
                        ride(sc, d, i, j);
                        sc.pointJson.add(keyPoint(e.name, e.lng, e.lat, 1, e));
                        walk(sc, new double[] {e.lng, e.lat}, b);
                        sc.pointJson.add(keyPoint("终点", b[0], b[1], 0, null));
                        out.add(sc);
                    }
                }
            }
        }
        if (!out.isEmpty()) return out;
        // one change: ride d1 from a start stop to a stop t, then d2 from t to an end stop
        for (Stop s : starts) {
            for (Dir d1 : DIRS) {
                int i = d1.indexOf(s.sguid);
                if (i < 0) continue;
                for (int k = i + 1; k < d1.stops.size(); k++) {
                    Stop t = d1.stops.get(k);
                    for (Dir d2 : DIRS) {
                        if (d2.lname.equals(d1.lname)) continue;
                        int m = d2.indexOf(t.sguid);
                        if (m < 0) continue;
                        for (Stop e : ends) {
                            int j = d2.indexOf(e.sguid);
                            String key = d1.lguid + ">" + d2.lguid;
                            if (j > m && !seen.contains(key)) {
                                seen.add(key);
                                Scheme sc = new Scheme();
                                sc.pointJson.add(keyPoint("起点", a[0], a[1], 0, null));
                                walk(sc, a, new double[] {s.lng, s.lat});
                                sc.pointJson.add(keyPoint(s.name, s.lng, s.lat, 1, s));
                                ride(sc, d1, i, k);
                                sc.pointJson.add(keyPoint(t.name, t.lng, t.lat, 2, t));
                                ride(sc, d2, m, j);
                                sc.pointJson.add(keyPoint(e.name, e.lng, e.lat, 1, e));
                                walk(sc, new double[] {e.lng, e.lat}, b);
                                sc.pointJson.add(keyPoint("终点", b[0], b[1], 0, null));
                                out.add(sc);
                            }
                        }
                    }
                }
            }
        }
        return out;
    }

    private static void transferScheme(StubServer.Call c) throws IOException {
        double[] a = place(c.param("fromType"), c.param("fromValue"));
        double[] b = place(c.param("toType"), c.param("toValue"));
        if (a == null || b == null) {
            c.json(StubServer.fail(a == null ? "1201" : "1205"));
            return;
        }
        List<Scheme> schemes = plan(a, b);
        if (schemes.isEmpty()) {
            c.json(StubServer.fail("1200"));
            return;
        }
        String type = c.param("schemeType", "MinTransfer");
        Comparator<Scheme> order;
        if ("LeastWalkTransfer".equals(type)) {
            order = Comparator.comparingInt(s -> s.walk);
        } else if ("LeastTimesTransfer".equals(type)) {
            order = Comparator.comparingInt(s -> s.minutes);
        } else {
            order = Comparator.<Scheme>comparingInt(s -> s.buses).thenComparingInt(s -> s.minutes);
        }
        Collections.sort(schemes, order);
        int count = Integer.parseInt(c.param("schemeCount", "3"));
        List<String> out = new ArrayList<String>();
        for (Scheme sc : schemes.subList(0, Math.min(count, schemes.size()))) {
            out.add("{\"title\":" + StubServer.q(String.join("→", sc.labels)) + ",\"cost\":\"" + (2 * sc.buses) + "\",\"description\":"
                    + StubServer.q("换乘" + (sc.buses - 1) + "次，步行" + sc.walk + "米") + ",\"distance\":\"" + sc.walk + "\",\"timeCost\":\"" + sc.minutes
                    + "\",\"keyPoints\":[" + String.join(",", sc.pointJson) + "],\"keyPolylines\":[" + String.join(",", sc.polylines) + "]}");
        }
        int taxi = 10 + (int) (Geo.distance(a[0], a[1], b[0], b[1]) / 1000 * 2.5);
        c.json(StubServer.ok("\"taxiPrice\":{\"common\":\"" + taxi + "\",\"special\":\"" + (taxi + 10) + "\"},\"schemas\":[" + String.join(",", out) + "]"));
    }

    // ---- bus reminders of the user (the "phone" param) ----

    private static List<Map<String, String>> reminds(StubServer.Call c) {
        String user = c.param("phone", "");
        List<Map<String, String>> list = REMINDS.get(user);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            REMINDS.put(user, list);
        }
        return list;
    }

    private static synchronized void remindQuery(StubServer.Call c) throws IOException {
        List<String> out = new ArrayList<String>();
        for (Map<String, String> r : reminds(c)) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<String, String> e : r.entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(StubServer.q(e.getKey())).append(':').append(StubServer.q(e.getValue()));
            }
            out.add(b.append('}').toString());
        }
        c.json(out.isEmpty() ? StubServer.fail("805") : StubServer.ok("\"busRemindInfo\":[" + String.join(",", out) + "]"));
    }

    private static synchronized void remindSave(StubServer.Call c, boolean add) throws IOException {
        List<Map<String, String>> list = reminds(c);
        Map<String, String> r = null;
        for (Map<String, String> x : list) {
            if (add ? x.get("lguid").equals(c.param("lguid", "")) && x.get("scode").equals(c.param("scode", ""))
                    : x.get("id").equals(c.param("id", ""))) {
                r = x;
            }
        }
        if (add ? r != null : r == null) {
            c.json(StubServer.fail(add ? "802" : "803"));
            return;
        }
        if (add) {
            r = new LinkedHashMap<String, String>();
            r.put("id", String.valueOf(nextRemindId++));
            list.add(r);
        }
        for (String k : new String[] {"lguid", "lname", "scode", "sname", "remindTime", "remindWeeks", "remindDistance"}) {
            if (c.param(k) != null) r.put(k, c.param(k));
        }
        r.put("preStandCount", c.param("remindDistance", "1"));
        c.json(StubServer.ok("\"busRemindInfo\":{\"id\":" + StubServer.q(r.get("id")) + "}"));
    }

    private static synchronized void remindDelete(StubServer.Call c) throws IOException {
        boolean removed = reminds(c).removeIf(r -> r.get("id").equals(c.param("id", "")));
        c.json(removed ? StubServer.ok("") : StubServer.fail("803"));
    }

    // ---- favourites sync: upload {type,data}, cancel {type,phone,lguid[,sguid]}, search groups by type ----

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }

    private static List<String[]> collects(String user) {
        List<String[]> list = COLLECTS.get(user);
        if (list == null) {
            list = new ArrayList<String[]>();
            COLLECTS.put(user, list);
        }
        return list;
    }

    private static synchronized void collectUpload(StubServer.Call c) throws IOException {
        String type = field(c.body, "type");
        int at = c.body.indexOf("\"data\"");
        if (type == null || at < 0) {
            c.json(StubServer.fail("900"));
            return;
        }
        String data = c.body.substring(c.body.indexOf('{', at), c.body.lastIndexOf('}'));
        String phone = field(data, "phone");
        collects(phone == null ? c.param("phone", "") : phone).add(new String[] {type, data});
        c.json(StubServer.ok(""));
    }

    private static synchronized void collectCancel(StubServer.Call c) throws IOException {
        String type = field(c.body, "type");
        String phone = field(c.body, "phone");
        String key = "line".equals(type) ? "lguid" : "sguid";
        // a stand is named by lguid (station page) or by sguid (station detail, favourites)
        String lguid = field(c.body, "lguid") != null ? field(c.body, "lguid") : field(c.body, key);
        boolean removed = collects(phone == null ? c.param("phone", "") : phone)
                .removeIf(x -> x[0].equals(type) && lguid != null && lguid.equals(field(x[1], key)));
        c.json(removed ? StubServer.ok("") : StubServer.fail("901"));
    }

    private static synchronized void collectSearch(StubServer.Call c) throws IOException {
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        for (String[] x : collects(c.param("phone", ""))) {
            List<String> g = groups.get(x[0]);
            if (g == null) {
                g = new ArrayList<String>();
                groups.put(x[0], g);
            }
            g.add(x[1]);
        }
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, List<String>> e : groups.entrySet()) {
            out.add("{\"type\":" + StubServer.q(e.getKey()) + ",\"data\":[" + String.join(",", e.getValue()) + "]}");
        }
        c.json(StubServer.ok("\"collectInfo\":[" + String.join(",", out) + "]"));
    }
}
