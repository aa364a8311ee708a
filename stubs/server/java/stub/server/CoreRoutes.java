// Test-side backend routes for the start path and background jobs: activity state, splash (+ images), version (+ its package), share tips, traffic/active uploads, answered from stubs/server/data/core.
package stub.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CoreRoutes {

    private static final String SPLASH_IMAGE_BASE = "http://api2.citytransit.example/cmcc139/splash/img/";

    /** Accepted traffic uploads, one map of the query parameters each (in arrival order). */
    public static final List<Map<String, String>> TRAFFIC = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Accepted active-user uploads. */
    public static final List<Map<String, String>> ACTIVE = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private CoreRoutes() {
    }

    public static void register() {
        StubServer.route("/cmcc139/activity/id/*", c -> c.json(activity(c.rest)));
        StubServer.route("/cmcc139/query/splash", c -> c.json(splash()));
        StubServer.route("/cmcc139/splash/img/*", c -> {
            if (!c.rest.matches("[A-Za-z0-9_]+\\.png")) {
                c.status(404);
                return;
            }
            c.bytes("image/png", StubServer.dataBytes("core/" + c.rest));
        });
        StubServer.route("/cmcc139/query/version", c -> c.json(version(c.param("os", "android"))));
        StubServer.route("/cmcc139/download/*", c -> {
            byte[] apk = apk(c.rest);
            if (apk == null) {
                c.status(404);
                return;
            }
            c.bytes("application/vnd.android.package-archive", apk);
        });
        StubServer.route("/portal/query/tips", c -> c.json(tips()));
        StubServer.route("/log/upload/traffic", c -> c.json(uploadTraffic(c.params)));
        StubServer.route("/log/upload/active", c -> c.json(uploadActive(c.params)));
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : StubServer.data("core/" + file).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** {"activityInfo":{"id","title","isExpired"}}: expired once today is past the end date. */
    static String activity(String id) throws IOException {
        for (String[] r : rows("activities.txt")) {
            if (r[0].equals(id)) {
                boolean expired = today().compareTo(r[2]) > 0;
                return StubServer.ok("\"activityInfo\":{\"id\":" + StubServer.q(r[0]) + ",\"title\":"
                        + StubServer.q(r[3]) + ",\"isExpired\":" + expired + "}");
            }
        }
        return StubServer.fail("1401");
    }

    /** splashInfo / activityBgInfo: per kind, the entry running today with the latest start. */
    static String splash() throws IOException {
        String day = today();
        String[] splash = null;
        String[] bg = null;
        for (String[] r : rows("splash.txt")) {
            if (day.compareTo(r[3]) < 0 || day.compareTo(r[4]) > 0) {
                continue;
            }
            if ("splash".equals(r[0]) && (splash == null || r[3].compareTo(splash[3]) > 0)) {
                splash = r;
            } else if ("activityBg".equals(r[0]) && (bg == null || r[3].compareTo(bg[3]) > 0)) {
                bg = r;
            }
        }
        StringBuilder b = new StringBuilder();
        if (splash != null) {
            b.append("\"splashInfo\":").append(image(splash));
        }
        if (bg != null) {
            b.append(b.length() == 0 ? "" : ",").append("\"activityBgInfo\":").append(image(bg));
        }
        return StubServer.ok(b.toString());
    }

    private static String image(String[] r) {
        return "{\"id\":" + StubServer.q(r[1]) + ",\"downloadUrl\":" + StubServer.q(SPLASH_IMAGE_BASE + r[2]) + "}";
    }

    /** versionInfo: the highest versionCode of the os already online. */
    static String version(String os) throws IOException {
        String day = today();
        String[] best = null;
        for (String[] r : rows("versions.txt")) {
            if (r[0].equals(os) && day.compareTo(r[3]) >= 0
                    && (best == null || Integer.parseInt(r[1]) > Integer.parseInt(best[1]))) {
                best = r;
            }
        }
        if (best == null) {
            return StubServer.fail("1501");
        }
        return StubServer.ok("\"versionInfo\":{\"versionCode\":" + best[1] + ",\"version\":" + StubServer.q(best[2])
                + ",\"onlineTime\":" + StubServer.q(best[3]) + ",\"downloadUrl\":" + StubServer.q(best[4])
                + ",\"updateLog\":" + StubServer.q(best[5]) + "}");
    }

    /** The package of a released version named in versions.txt: a zip holding its version line. */
    static byte[] apk(String file) throws IOException {
        for (String[] r : rows("versions.txt")) {
            if (r[4].endsWith("/" + file) && file.endsWith(".apk")) {
                // Unlike a real Android package, which is a zip that must hold at least a manifest
                // and code to install, the bytes built here are a zip with a single version.txt
                // entry of the form versionCode|version|updateLog. So a client can download and
                // unzip it, but cannot install it.
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
                zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                zip.write((r[1] + "|" + r[2] + "|" + r[5]).getBytes("UTF-8"));
                zip.closeEntry();
                zip.close();
                return out.toByteArray();
            }
        }
        return null;
    }

    /** tipsInfo: every tip not yet past its end date. */
    static String tips() throws IOException {
        long now = System.currentTimeMillis();
        StringBuilder list = new StringBuilder();
        for (String[] r : rows("tips.txt")) {
            long end = Long.parseLong(r[1]);
            if (end != 0 && end < now) {
                continue;
            }
            list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(StubServer.q(r[0]))
                    .append(",\"content\":").append(StubServer.q(r[2])).append(",\"endDate\":").append(r[1]).append("}");
        }
        return StubServer.ok("\"tipsInfo\":[" + list + "]");
    }

    /** Accepts one day's byte count: createDate (ms), value (bytes >= 0), dataType (0 wifi, 1 mobile). */
    static String uploadTraffic(Map<String, String> p) {
        try {
            long createDate = Long.parseLong(p.get("createDate"));
            long value = Long.parseLong(p.get("value"));
            int type = Integer.parseInt(p.get("dataType"));
            if (createDate <= 0 || value < 0 || (type != 0 && type != 1)) {
                return StubServer.fail("1001");
            }
        } catch (RuntimeException e) {
            return StubServer.fail("1001");
        }
        TRAFFIC.add(p);
        return StubServer.ok("");
    }

    /** Counts one active day of a device; the app's uniqueId is required. */
    static String uploadActive(Map<String, String> p) {
        String id = p.get("uniqueId");
        if (id == null || id.trim().isEmpty()) {
            return StubServer.fail("1001");
        }
        ACTIVE.add(p);
        return StubServer.ok("");
    }
}
