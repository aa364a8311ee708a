// Test-side backend routes for taxis: empty taxis near a point, orders (a plain dispatch stand-in: a driver answers on the third reply poll), location, history, taxi tickets; seeded from stubs/server/data/account/taxi.json.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaxiRoutes {

    /** Reply polls an order waits before its driver answers (3; reset() restores it). */
    public static int pollsBeforeReply = 3;

    static final class Order {
        String guid;
        String phone;
        String userName;
        int sex;
        String address;
        int taxiType;
        long requestTime;
        int polls;
        JSONObject driver; // null until answered
        boolean cancelled;
        boolean finished;
        boolean nameChecked;
        String ticketUsed;
    }

    static final class Ticket {
        String code;
        String phone;
        long startDate;
        long endDate;
        String channel;
        String usedOrder; // guid of the order it paid, or null
        long usedDate;
    }

    static final Map<String, Order> ORDERS = new ConcurrentHashMap<String, Order>();
    static final Map<String, Ticket> TICKETS = new ConcurrentHashMap<String, Ticket>();
    static JSONObject data;
    private static int sequence;

    private TaxiRoutes() {
    }

    public static synchronized void reset() throws Exception {
        pollsBeforeReply = 3;
        ORDERS.clear();
        TICKETS.clear();
        data = new JSONObject(StubServer.data("account/taxi.json"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JSONArray tickets = data.getJSONArray("tickets");
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject o = tickets.getJSONObject(i);
            Ticket t = new Ticket();
            t.code = o.getString("code");
            t.phone = o.getString("phone");
            t.startDate = day.parse(o.getString("startDate")).getTime();
            t.endDate = day.parse(o.getString("endDate")).getTime() + 86399999L;
            t.channel = o.getString("channel");
            TICKETS.put(t.code, t);
        }
    }

    static Order order(StubServer.Call c) {
        return ORDERS.get(c.param("orderGuid", ""));
    }

    static JSONObject taxiInfo(Order o) throws Exception {
        return new JSONObject().put("int", o.polls).put("orderGuid", o.guid).put("customerTel", o.phone)
                .put("customerName", o.userName).put("customerSex", o.sex).put("taxiAddress", o.address)
                .put("requestTime", String.valueOf(o.requestTime)).put("taxiType", o.taxiType)
                .put("driverName", o.driver.getString("driverName")).put("taxiCard", o.driver.getString("taxiCard"))
                .put("driverTel", o.driver.getString("driverTel")).put("countDown", 30).put("canView", true);
    }

    static JSONObject ticketJson(Ticket t) throws Exception {
        return new JSONObject().put("code", t.code).put("usedStatus", status(t)).put("usedDate", t.usedDate)
                .put("usedPhone", t.usedOrder == null ? "" : t.phone).put("startDate", t.startDate)
                .put("endDate", t.endDate).put("channel", t.channel);
    }

    /** 1909 usable, 1907 used, 1906 expired. */
    static int status(Ticket t) {
        if (t.usedOrder != null) {
            return 1907;
        }
        return System.currentTimeMillis() > t.endDate ? 1906 : 1909;
    }

    static int usedThisMonth(String phone) {
        Calendar now = Calendar.getInstance();
        int n = 0;
        for (Ticket t : TICKETS.values()) {
            if (phone.equals(t.phone) && t.usedOrder != null) {
                Calendar used = Calendar.getInstance();
                used.setTimeInMillis(t.usedDate);
                if (used.get(Calendar.YEAR) == now.get(Calendar.YEAR) && used.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                    n++;
                }
            }
        }
        return n;
    }

    public static void register() throws Exception {
        reset();

        // Empty taxis within 3 km of the point, split into common and special cars.
        StubServer.route("/partner/taxi/empty", c -> {
            double[] p = Geo.decodePoint(c.param("geometry", ""));
            JSONArray commons = new JSONArray();
            JSONArray specials = new JSONArray();
            JSONArray taxis = data.getJSONArray("taxis");
            for (int i = 0; i < taxis.length(); i++) {
                JSONObject t = taxis.getJSONObject(i);
                if (Geo.distance(p[0], p[1], t.getDouble("x"), t.getDouble("y")) <= 3000) {
                    JSONObject item = new JSONObject().put("taxiCard", t.getString("taxiCard"))
                            .put("x", t.getDouble("x")).put("y", t.getDouble("y"));
                    (t.getBoolean("special") ? specials : commons).put(item);
                }
            }
            c.json(StubServer.ok("\"taxiInfo\":{\"commons\":" + commons + ",\"specials\":" + specials + "}"));
        });
        StubServer.route("/partner/taxiv2/order/submit", c -> {
            String phone = c.param("phone", "");
            String address = c.param("taxiAddress", "");
            if (AccountRoutes.BLACKLIST.contains(phone)) {
                c.json(StubServer.fail("1809"));
                return;
            }
            if (phone.length() != 11 || c.param("userName", "").isEmpty() || address.isEmpty()) {
                c.json(StubServer.fail("1805"));
                return;
            }
            Order o = new Order();
            synchronized (TaxiRoutes.class) {
                o.guid = "TX" + System.currentTimeMillis() + (++sequence);
            }
            o.phone = phone;
            o.userName = c.param("userName", "");
            o.sex = Integer.parseInt(c.param("sex", "0"));
            o.address = address;
            o.taxiType = Integer.parseInt(c.param("taxiType", "0"));
            o.requestTime = System.currentTimeMillis();
            // An order of this phone still waiting for a driver: the new one waits for confirmSubmit.
            for (Order other : ORDERS.values()) {
                if (phone.equals(other.phone) && other.driver == null && !other.cancelled) {
                    o.cancelled = true;
                    ORDERS.put(o.guid, o);
                    c.json(new JSONObject().put("success", false).put("errorCode", "1806")
                            .put("errorMsg", "您还有一个订单正在等待司机应答").put("lastGuid", other.guid)
                            .put("currentGuid", o.guid).toString());
                    return;
                }
            }
            ORDERS.put(o.guid, o);
            c.json(StubServer.ok("\"taxiInfo\":{\"orderGuid\":" + StubServer.q(o.guid) + "}"));
        });
        // The earlier order is dropped and the held one goes out.
        StubServer.route("/partner/taxiv2/order/confirmSubmit", c -> {
            Order o = order(c);
            if (o == null) {
                c.json(StubServer.fail("1801"));
                return;
            }
            for (Order other : ORDERS.values()) {
                if (other != o && o.phone.equals(other.phone) && other.driver == null) {
                    other.cancelled = true;
                }
            }
            o.cancelled = false;
            c.json(StubServer.ok("\"taxiInfo\":{\"orderGuid\":" + StubServer.q(o.guid) + "}"));
        });
        StubServer.route("/partner/taxiv2/order/confirm", c -> c.json(order(c) == null ? StubServer.fail("1801") : StubServer.ok("")));
        StubServer.route("/partner/taxiv2/order/cancel", c -> {
            Order o = order(c);
            if (o == null) {
                c.json(StubServer.fail("1801"));
            } else if (o.driver != null) {
                c.json(StubServer.fail("1805")); // a driver already answered
            } else {
                o.cancelled = true;
                c.json(StubServer.ok(""));
            }
        });
        // Dispatch stand-in: from the pollsBeforeReply-th poll on, the driver picked by the hash of the
        // order's guid answers.
        StubServer.route("/cmcc139/taxiv2/order/reply", c -> {
            Order o = order(c);
            if (o == null || o.cancelled) {
                c.json(StubServer.fail("1801"));
                return;
            }
            synchronized (o) {
                o.polls++;
                if (o.driver == null && o.polls >= pollsBeforeReply) {
                    JSONArray drivers = data.getJSONArray("drivers");
                    o.driver = drivers.getJSONObject(Math.abs(o.guid.hashCode()) % drivers.length());
                }
            }
            if (o.driver == null) {
                c.json(StubServer.fail("1802"));
                return;
            }
            c.json(StubServer.ok("\"taxiInfo\":" + taxiInfo(o)));
        });
        StubServer.route("/cmcc139/taxiv2/instruction/issuedCount", c -> {
            Order o = order(c);
            c.json(o == null ? StubServer.fail("1801") : StubServer.ok("\"taxiInfo\":{\"sendTimes\":" + o.polls + "}"));
        });
        // The taxi's place: the spot the data file gives its plate.
        StubServer.route("/cmcc139/taxiv2/location", c -> {
            String card = c.param("taxiCard", "");
            JSONArray taxis = data.getJSONArray("taxis");
            for (int i = 0; i < taxis.length(); i++) {
                JSONObject t = taxis.getJSONObject(i);
                if (t.getString("taxiCard").equals(card)) {
                    c.json(StubServer.ok("\"taxiInfo\":{\"x\":" + t.getDouble("x") + ",\"y\":" + t.getDouble("y") + "}"));
                    return;
                }
            }
            c.json(StubServer.fail("1803"));
        });
        StubServer.route("/cmcc139/taxiv2/order/finish", c -> {
            Order o = order(c);
            if (o == null || o.driver == null) {
                c.json(StubServer.fail("1801"));
                return;
            }
            o.finished = true;
            c.json(StubServer.ok("\"msg\":\"订单已完成，感谢您的使用\""));
        });
        StubServer.route("/cmcc139/taxiv2/order/history", c -> {
            String phone = c.param("phone", "");
            List<Order> mine = new ArrayList<Order>();
            for (Order o : ORDERS.values()) {
                if (phone.equals(o.phone) && o.driver != null) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> Long.compare(b.requestTime, a.requestTime));
            int index = Integer.parseInt(c.param("index", "0"));
            int length = Integer.parseInt(c.param("length", "10"));
            JSONArray page = new JSONArray();
            for (int i = index; i < Math.min(mine.size(), index + length); i++) {
                Order o = mine.get(i);
                page.put(new JSONObject().put("guid", o.guid).put("createTime", o.requestTime).put("customerTel", o.phone)
                        .put("taxiAddress", o.address).put("driverName", o.driver.getString("driverName"))
                        .put("driverTel", o.driver.getString("driverTel")).put("taxiCard", o.driver.getString("taxiCard"))
                        .put("os", "Android").put("canView", !o.finished).put("version", ""));
            }
            c.json(StubServer.ok("\"count\":" + mine.size() + ",\"taxiInfo\":" + page));
        });
        // Driver-name check: the driver's surname hidden among other characters.
        StubServer.route("/portal/activity/chineseChars/taxiOrderGuid/*", c -> {
            Order o = ORDERS.get(c.rest);
            if (o == null || o.driver == null) {
                c.json(StubServer.fail("1801"));
                return;
            }
            JSONArray chars = new JSONArray();
            JSONArray pool = data.getJSONArray("nameChars");
            String surname = o.driver.getString("driverName").substring(0, 1);
            int at = Math.abs(o.guid.hashCode()) % 6;
            for (int i = 0, k = 0; chars.length() < 6; i++) {
                if (chars.length() == at) {
                    chars.put(surname);
                } else if (!pool.getString(k % pool.length()).equals(surname)) {
                    chars.put(pool.getString(k++ % pool.length()));
                } else {
                    k++;
                }
            }
            int quota = data.getInt("monthlyTickets");
            c.json(StubServer.ok("\"activityInfo\":" + new JSONObject().put("checkNameSuccess", o.nameChecked ? 1 : 0)
                    .put("isReceived", o.ticketUsed != null ? 1 : 0).put("surplusCount", Math.max(0, quota - usedThisMonth(o.phone)))
                    .put("canView", !o.finished).put("spareCount", quota).put("chineseString", chars)));
        });
        // Pays an answered order with one of the phone's usable tickets.
        StubServer.route("/partner/activity/check/code", c -> {
            Order o = order(c);
            Ticket t = TICKETS.get(c.param("code", ""));
            String phone = c.param("phone", "");
            if (t == null || !phone.equals(t.phone)) {
                c.json(StubServer.fail("1905"));
            } else if (status(t) != 1909) {
                c.json(StubServer.fail(String.valueOf(status(t))));
            } else if (o == null || o.driver == null || o.ticketUsed != null) {
                c.json(StubServer.fail("1908"));
            } else {
                t.usedOrder = o.guid;
                t.usedDate = System.currentTimeMillis();
                o.ticketUsed = t.code;
                o.nameChecked = true;
                int quota = data.getInt("monthlyTickets");
                c.json(StubServer.ok("\"activityInfo\":" + ticketJson(t).put("checkResult", true)
                        .put("surplusCount", Math.max(0, quota - usedThisMonth(phone)))));
            }
        });
        StubServer.route("/partner/activity/query/taxiTicket", c -> {
            String phone = c.param("phone", "");
            int wanted = Integer.parseInt(c.param("queryStatus", "-1"));
            JSONArray list = new JSONArray();
            for (Ticket t : TICKETS.values()) {
                if (phone.equals(t.phone) && (wanted == -1 || status(t) == wanted)) {
                    list.put(ticketJson(t));
                }
            }
            c.json(StubServer.ok("\"activityInfo\":{\"usedCount\":" + usedThisMonth(phone) + ",\"availCount\":"
                    + data.getInt("monthlyTickets") + ",\"ticketInfo\":" + list + "}"));
        });
        // Adds a shared ticket to the phone's list.
        StubServer.route("/cmcc139/activity/binding/code", c -> {
            String phone = c.param("phone", "");
            Ticket t = TICKETS.get(c.param("code", "").trim().toUpperCase());
            if (t == null) {
                c.json(StubServer.fail("1905"));
            } else if (phone.equals(t.phone)) {
                c.json(StubServer.fail("1912"));
            } else if (status(t) == 1906) {
                c.json(StubServer.fail("1906"));
            } else if (!t.phone.isEmpty()) {
                c.json(StubServer.fail("1907"));
            } else {
                t.phone = phone;
                c.json(StubServer.ok("\"activityInfo\":" + ticketJson(t)));
            }
        });
    }
}
