// Test-side backend routes for metro, tram and public bikes, computed from data/rail_*.txt and data/bikes.txt.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class RailRoutes {

    /** Minutes a train takes from one stand to the next. */
    static final int RUN_MINUTES = 3;
    /** A train closer than this is reported as in the station (0). */
    static final int IN_STATION_SECONDS = 20;
    /** Radius in metres for the nearby stand searches: metro stands, and the sparser tram stops. */
    static final int NEARBY_METRES = 3000;
    static final int NEARBY_TRAM_METRES = 6000;

    /** Time source of the timetables; tests may pin it. */
    public static volatile Long fixedNow;

    private RailRoutes() {
    }

    public static void register() {
        StubServer.route("/api/subway/lines", c -> c.json(lines()));
        StubServer.route("/api/subway/lineStands/*", c -> c.json(lineStands(c.rest)));
        StubServer.route("/api/subway/runtimes", c -> c.json(runtimes("metro", c.param("lineId"), c.param("standId"))));
        StubServer.route("/api/subway/gateways/*", c -> c.json(gateways(c.rest)));
        StubServer.route("/api/subway/nearestMetroLines", c -> c.json(nearest("metro", c.param("geometry"), c.param("onlyOne"))));
        StubServer.route("/api/subway/moreLines", c -> c.json(moreLines("metro")));
        StubServer.route("/api/tram/runtimes", c -> c.json(runtimes("tram", c.param("lineId"), c.param("standId"))));
        StubServer.route("/api/tram/nearestTramLines", c -> c.json(nearest("tram", c.param("geometry"), c.param("onlyOne"))));
        StubServer.route("/api/tram/moreLines", c -> c.json(moreLines("tram")));
        StubServer.route("/api/bike/around", c -> c.json(bikesAround(c.param("geometry"), c.param("distance"), c.param("length"))));
        StubServer.route("/api/bike/bikeId/*", c -> c.json(bikeById(c.rest)));
        StubServer.route("/api/bike/status.gif", c -> c.bytes("image/gif", statusGif()));
        StubServer.route("/api/bike/pano/*", c -> c.bytes("text/html; charset=utf-8", pano(c.rest).getBytes("UTF-8")));
    }

    // ---------------------------------------------------------------- data

    static final class Line {
        String kind, id, name;
        boolean opened;
        int headway;
        String weekdayFirst, weekdayLast, weekendFirst, weekendLast;
        final List<Stand> stands = new ArrayList<Stand>();
    }

    static final class Stand {
        String id, name;
        double lon, lat;
    }

    static final class Bike {
        String id, name, address;
        double lon, lat;
        int capacity, avail;
    }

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

    static List<Line> lines(String kind) throws IOException {
        Map<String, Line> byId = new LinkedHashMap<String, Line>();
        for (String[] r : rows("rail_lines.txt")) {
            if (!r[0].equals(kind)) {
                continue;
            }
            Line l = new Line();
            l.kind = r[0];
            l.id = r[1];
            l.name = r[2];
            l.opened = "1".equals(r[3]);
            l.headway = Integer.parseInt(r[4]);
            l.weekdayFirst = r[5];
            l.weekdayLast = r[6];
            l.weekendFirst = r[7];
            l.weekendLast = r[8];
            byId.put(l.id, l);
        }
        for (String[] r : rows("rail_stations.txt")) {
            Line l = byId.get(r[1]);
            if (l != null && r[0].equals(kind)) {
                Stand s = new Stand();
                s.id = r[2];
                s.name = r[3];
                s.lon = Double.parseDouble(r[4]);
                s.lat = Double.parseDouble(r[5]);
                l.stands.add(s);
            }
        }
        return new ArrayList<Line>(byId.values());
    }

    /** The stands of a line in the order a train of that direction (0 or 1) calls at them. */
    static List<Stand> direction(Line l, int dir) {
        List<Stand> list = new ArrayList<Stand>(l.stands);
        if (dir == 1) {
            Collections.reverse(list);
        }
        return list;
    }

    /** Parses "1-0" into {line, direction}; null when malformed. */
    static Object[] lineDirection(String kind, String lineId) throws IOException {
        if (lineId == null) {
            return null;
        }
        int dash = lineId.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        String id = lineId.substring(0, dash);
        String dir = lineId.substring(dash + 1);
        if (!dir.equals("0") && !dir.equals("1")) {
            return null;
        }
        for (Line l : lines(kind)) {
            if (l.id.equals(id)) {
                return new Object[] {l, Integer.valueOf(dir)};
            }
        }
        return null;
    }

    static List<Bike> bikes() throws IOException {
        List<Bike> list = new ArrayList<Bike>();
        for (String[] r : rows("bikes.txt")) {
            Bike b = new Bike();
            b.id = r[0];
            b.name = r[1];
            b.address = r[2];
            b.lon = Double.parseDouble(r[3]);
            b.lat = Double.parseDouble(r[4]);
            b.capacity = Integer.parseInt(r[5]);
            b.avail = Integer.parseInt(r[6]);
            list.add(b);
        }
        return list;
    }

    // ---------------------------------------------------------------- timetable

    static Calendar now() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
        if (fixedNow != null) {
            cal.setTimeInMillis(fixedNow.longValue());
        }
        return cal;
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /**
     * Milliseconds until the next train of the line's direction reaches the stand at index i, 0
     * when one stands in the station, or -1 when no more train comes today (or the line is closed).
     * The first train leaves stand 0 at the first time, one follows every headway minutes until
     * the last time, and each takes RUN_MINUTES per stand.
     */
    static long nextArrival(Line l, int i, int after) {
        if (!l.opened) {
            return -1;
        }
        Calendar cal = now();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        int first = minutes(weekend ? l.weekendFirst : l.weekdayFirst) * 60 + i * RUN_MINUTES * 60;
        int last = minutes(weekend ? l.weekendLast : l.weekdayLast) * 60 + i * RUN_MINUTES * 60;
        int nowSec = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        int h = l.headway * 60;
        int t;
        if (nowSec <= first) {
            t = first;
        } else {
            int passed = (nowSec - first) % h;
            t = passed <= IN_STATION_SECONDS ? nowSec - passed : nowSec - passed + h;
        }
        t += after * h;
        if (t > last) {
            return -1;
        }
        int wait = t - nowSec;
        return wait <= IN_STATION_SECONDS && wait >= -IN_STATION_SECONDS ? 0 : wait * 1000L;
    }

    // ---------------------------------------------------------------- metro / tram

    static String lines() throws IOException {
        StringBuilder b = new StringBuilder();
        for (Line l : lines("metro")) {
            for (int dir = 0; dir < 2; dir++) {
                List<Stand> stands = direction(l, dir);
                String end = stands.get(stands.size() - 1).name;
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append("{\"id\":").append(StubServer.q(l.id + "-" + dir))
                        .append(",\"lname\":").append(StubServer.q(l.name))
                        .append(",\"ldirection\":").append(StubServer.q(stands.get(0).name + "→" + end))
                        .append(",\"isOpened\":").append(l.opened)
                        .append(",\"endStand\":").append(StubServer.q(end + "站")).append('}');
            }
        }
        return StubServer.ok("\"subwayInfo\":[" + b + "]");
    }

    static String standJson(Line l, Stand s, int index, String nearestId) {
        long next = nextArrival(l, index, 0);
        StringBuilder b = new StringBuilder("{");
        b.append("\"id\":").append(StubServer.q(s.id))
                .append(",\"sname\":").append(StubServer.q(s.name))
                .append(",\"description\":").append(StubServer.q(s.name + "站"))
                .append(",\"weekdayFirst\":").append(StubServer.q(l.weekdayFirst))
                .append(",\"weekdayLast\":").append(StubServer.q(l.weekdayLast))
                .append(",\"weekendFirst\":").append(StubServer.q(l.weekendFirst))
                .append(",\"weekendLast\":").append(StubServer.q(l.weekendLast))
                .append(",\"x\":").append(s.lon).append(",\"y\":").append(s.lat)
                .append(",\"currentTrain\":").append(next)
                .append(",\"nextTrain\":").append(next)
                .append(",\"upcoming\":").append(next >= 0 && next < 60000)
                .append(",\"isOpened\":").append(l.opened);
        if (nearestId != null) {
            b.append(",\"nearest\":").append(s.id.equals(nearestId) ? 1 : 0);
        }
        return b.append('}').toString();
    }

    static String lineStands(String lineId) throws IOException {
        Object[] ld = lineDirection("metro", lineId);
        if (ld == null) {
            return StubServer.fail("1107");
        }
        Line l = (Line) ld[0];
        List<Stand> stands = direction(l, (Integer) ld[1]);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < stands.size(); i++) {
            b.append(i == 0 ? "" : ",").append(standJson(l, stands.get(i), i, null));
        }
        return StubServer.ok("\"subwayInfo\":[" + b + "]");
    }

    static String runtimes(String kind, String lineId, String standId) throws IOException {
        Object[] ld = lineDirection(kind, lineId);
        if (ld == null || standId == null || standId.isEmpty()) {
            return StubServer.fail("1107");
        }
        Line l = (Line) ld[0];
        List<Stand> stands = direction(l, (Integer) ld[1]);
        for (int i = 0; i < stands.size(); i++) {
            if (stands.get(i).id.equals(standId)) {
                long current = nextArrival(l, i, 0);
                long next = current < 0 ? -1 : nextArrival(l, i, 1);
                // A tram out of service reads as stopped (-2).
                if (kind.equals("tram") && current < 0) {
                    current = -2;
                    next = -2;
                }
                return StubServer.ok("\"subwayInfo\":{\"currentTrain\":" + current + ",\"nextTrain\":" + next + "}");
            }
        }
        return StubServer.fail("1107");
    }

    static String gateways(String standId) throws IOException {
        Stand stand = null;
        for (Line l : lines("metro")) {
            for (Stand s : l.stands) {
                if (s.id.equals(standId)) {
                    stand = s;
                }
            }
        }
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (String[] r : rows("rail_exits.txt")) {
            if (stand != null && r[0].equals(standId)) {
                double lon = Double.parseDouble(r[4]);
                double lat = Double.parseDouble(r[5]);
                b.append(n == 0 ? "" : ",").append("{\"id\":").append(StubServer.q(standId + "-" + r[3]))
                        .append(",\"name\":").append(StubServer.q(r[1]))
                        .append(",\"entrance\":").append(StubServer.q(r[2]))
                        .append(",\"entranceNo\":").append(StubServer.q(r[3]))
                        .append(",\"distance\":").append(Math.round(Geo.distance(stand.lon, stand.lat, lon, lat)))
                        .append(",\"x\":").append(lon).append(",\"y\":").append(lat)
                        .append(",\"standId\":").append(StubServer.q(standId)).append('}');
                n++;
            }
        }
        // 1107: no exit data for this stand.
        return n == 0 ? StubServer.fail("1107") : StubServer.ok("\"subwayInfo\":[" + b + "]");
    }

    /**
     * Stands of the kind near the encoded point (nearest first, at most 3 within NEARBY_METRES; with
     * onlyOne only the nearest), each with every line and direction through it.
     */
    static String nearest(String kind, String geometry, String onlyOne) throws IOException {
        final double[] p = Geo.decodePoint(geometry);
        if (p == null) {
            return StubServer.fail("1000");
        }
        List<Line> lines = lines(kind);
        Map<String, Stand> stands = new LinkedHashMap<String, Stand>();
        for (Line l : lines) {
            if (l.opened) {
                for (Stand s : l.stands) {
                    stands.put(s.id, s);
                }
            }
        }
        List<Stand> sorted = new ArrayList<Stand>(stands.values());
        Collections.sort(sorted, new Comparator<Stand>() {
            public int compare(Stand a, Stand b) {
                return Double.compare(Geo.distance(p[0], p[1], a.lon, a.lat), Geo.distance(p[0], p[1], b.lon, b.lat));
            }
        });
        boolean one = "1".equals(onlyOne);
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (Stand s : sorted) {
            if (count >= (one ? 1 : 3) || (!one && Geo.distance(p[0], p[1], s.lon, s.lat) > (kind.equals("tram") ? NEARBY_TRAM_METRES : NEARBY_METRES))) {
                break;
            }
            StringBuilder lineList = new StringBuilder();
            int through = 0;
            List<double[]> points = new ArrayList<double[]>();
            for (Line l : lines) {
                if (!l.opened || !containsStand(l, s.id)) {
                    continue;
                }
                through++;
                for (Stand ls : l.stands) {
                    points.add(new double[] {ls.lon, ls.lat});
                }
                for (int dir = 0; dir < 2; dir++) {
                    List<Stand> ds = direction(l, dir);
                    StringBuilder st = new StringBuilder();
                    for (int i = 0; i < ds.size(); i++) {
                        st.append(i == 0 ? "" : ",").append(standJson(l, ds.get(i), i, s.id));
                    }
                    lineList.append(lineList.length() == 0 ? "" : ",")
                            .append("{\"lineId\":").append(StubServer.q(l.id + "-" + dir))
                            .append(",\"lname\":").append(StubServer.q(l.name))
                            .append(",\"ldirection\":").append(StubServer.q("开往" + ds.get(ds.size() - 1).name))
                            .append(",\"stands\":[").append(st).append("]}");
                }
            }
            String encoded = Geo.encode(points);
            out.append(count == 0 ? "" : ",")
                    .append("{\"nearestSname\":").append(StubServer.q(s.name))
                    .append(",\"nearestStandId\":").append(StubServer.q(s.id))
                    .append(",\"isTransferStand\":").append(StubServer.q(through > 1 ? "1" : "0"))
                    .append(",\"nearestSx\":").append(s.lon).append(",\"nearestSy\":").append(s.lat)
                    .append(",\"polyline\":").append(StubServer.q(encoded))
                    .append(",\"spoints\":").append(StubServer.q(encoded))
                    .append(",\"lineList\":[").append(lineList).append("]}");
            count++;
        }
        return StubServer.ok("\"subwayInfo\":[" + out + "]");
    }

    static boolean containsStand(Line l, String id) {
        for (Stand s : l.stands) {
            if (s.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    static String moreLines(String kind) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Line l : lines(kind)) {
            if (!l.opened) {
                continue;
            }
            StringBuilder st = new StringBuilder();
            for (Stand s : l.stands) {
                st.append(st.length() == 0 ? "" : ",").append("{\"id\":").append(StubServer.q(s.id))
                        .append(",\"sname\":").append(StubServer.q(s.name))
                        .append(",\"x\":").append(s.lon).append(",\"y\":").append(s.lat).append('}');
            }
            b.append(b.length() == 0 ? "" : ",").append("{\"lname\":").append(StubServer.q(l.name))
                    .append(",\"standInfo\":[").append(st).append("]}");
        }
        return StubServer.ok("\"subwayInfo\":[" + b + "]");
    }

    // ---------------------------------------------------------------- bikes

    static String bikeJson(Bike b, double dist) {
        boolean unknown = b.avail < 0;
        String gif = "http://service.transit.example/api/bike/status.gif";
        return "{\"bikeId\":" + StubServer.q(b.id)
                + ",\"poiId\":" + StubServer.q("P" + b.id)
                + ",\"name\":" + StubServer.q(b.name)
                + ",\"address\":" + StubServer.q(b.address)
                + ",\"distance\":" + StubServer.q(String.format(Locale.US, "%.2f", dist))
                + ",\"capacity\":" + StubServer.q(String.valueOf(b.capacity))
                + ",\"availBikeCount\":" + (unknown ? -1 : b.avail)
                + ",\"parkBikeCount\":" + (unknown ? -1 : b.capacity - b.avail)
                + ",\"availBike\":" + StubServer.q(unknown ? gif : "")
                + ",\"parkBike\":" + StubServer.q(unknown ? gif : "")
                + ",\"pano\":" + StubServer.q("http://service.transit.example/api/bike/pano/" + b.id)
                + ",\"lat\":" + b.lat + ",\"lng\":" + b.lon + "}";
    }

    /**
     * Stations within distance metres (1000 when absent or not positive) of the encoded point,
     * nearest first, at most length of them when length is positive. 1300: none in range.
     */
    static String bikesAround(String geometry, String distanceParam, String lengthParam) throws IOException {
        final double[] p = Geo.decodePoint(geometry);
        if (p == null) {
            return StubServer.fail("1000");
        }
        int radius = parseInt(distanceParam, 1000);
        if (radius <= 0) {
            radius = 1000;
        }
        int length = parseInt(lengthParam, -1);
        List<Bike> list = bikes();
        Collections.sort(list, new Comparator<Bike>() {
            public int compare(Bike a, Bike b) {
                return Double.compare(Geo.distance(p[0], p[1], a.lon, a.lat), Geo.distance(p[0], p[1], b.lon, b.lat));
            }
        });
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Bike bike : list) {
            double d = Geo.distance(p[0], p[1], bike.lon, bike.lat);
            if (d > radius || (length > 0 && n >= length)) {
                break;
            }
            b.append(n == 0 ? "" : ",").append(bikeJson(bike, d));
            n++;
        }
        return n == 0 ? StubServer.fail("1300") : StubServer.ok("\"bikeInfo\":[" + b + "]");
    }

    static String bikeById(String id) throws IOException {
        for (Bike b : bikes()) {
            if (b.id.equals(id)) {
                return StubServer.ok("\"bikeInfo\":" + bikeJson(b, 0));
            }
        }
        return StubServer.fail("1300");
    }

    static String pano(String id) throws IOException {
        for (Bike b : bikes()) {
            if (b.id.equals(id)) {
                return "<html><body><h3>" + b.name + "</h3><p>" + b.address + "</p></body></html>";
            }
        }
        return "<html><body><p>未找到站点</p></body></html>";
    }

    /** A one-pixel GIF standing for "count unknown". */
    static byte[] statusGif() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0x999999);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- geometry

    static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
