// Test-side backend routes for accounts: captcha, register, login (MD5 / AES password as the app sends), modify, daily sign-in lottery and invitations; users live in memory, seeded from stubs/server/data/account/accounts.json.
package stub.server;

import com.android.suzhoumap.util.GaeaInfoUtil;
import com.gaeainfo.codec.AESCodec;
import com.gaeainfo.codec.MD5Codec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {

    /** One account: "139" (own password) or "CMCC" (China Mobile service password). */
    static final class User {
        String phone;
        String accountType;
        String credential; // what the app sends: MD5 hex (139) or AES hex (CMCC)
        String userName = "";
        int sex;
        String inviteCode = "";
        String invitedBy = "";
        String registerDate = "";
        boolean profileComplete;
        final List<JSONObject> lotteries = new ArrayList<JSONObject>();
        String lastSignDay = "";
        int continuous;
        int lfbSum;
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
    /** China Mobile numbers and the AES text of their service password. */
    static final Map<String, String> CMCC = new ConcurrentHashMap<String, String>();
    static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<String, String>();
    static final List<String> BLACKLIST = new ArrayList<String>();
    /** Accounts logged in per device and day ("deviceId|day" -> phones); a device may use three a day. */
    static final Map<String, java.util.Set<String>> DEVICE_LOGINS = new ConcurrentHashMap<String, java.util.Set<String>>();
    static final int ACCOUNTS_PER_DEVICE_DAY = 3;

    private AccountRoutes() {
    }

    static String cmccCredential(String servicePassword) {
        return AESCodec.encrypt(servicePassword, GaeaInfoUtil.makePasswordAESKey());
    }

    /** Back to the accounts of the data file (tests call it between cases). */
    public static synchronized void reset() throws Exception {
        USERS.clear();
        CMCC.clear();
        CAPTCHAS.clear();
        BLACKLIST.clear();
        DEVICE_LOGINS.clear();
        JSONObject data = new JSONObject(StubServer.data("account/accounts.json"));
        JSONArray cmcc = data.getJSONArray("cmcc");
        for (int i = 0; i < cmcc.length(); i++) {
            JSONObject o = cmcc.getJSONObject(i);
            CMCC.put(o.getString("phone"), cmccCredential(o.getString("servicePassword")));
            if (o.has("userName")) {
                User u = new User();
                u.phone = o.getString("phone");
                u.accountType = "CMCC";
                u.credential = CMCC.get(u.phone);
                u.userName = o.getString("userName");
                u.sex = o.optInt("sex");
                u.inviteCode = o.optString("inviteCode");
                u.profileComplete = true;
                USERS.put(u.phone, u);
            }
        }
        JSONArray users = data.getJSONArray("users139");
        for (int i = 0; i < users.length(); i++) {
            JSONObject o = users.getJSONObject(i);
            User u = new User();
            u.phone = o.getString("phone");
            u.accountType = "139";
            u.credential = MD5Codec.encodePassword(o.getString("password"));
            u.userName = o.optString("userName");
            u.sex = o.optInt("sex");
            u.inviteCode = o.optString("inviteCode");
            u.profileComplete = true;
            USERS.put(u.phone, u);
        }
        JSONArray black = data.getJSONArray("blacklist");
        for (int i = 0; i < black.length(); i++) {
            BLACKLIST.add(black.getString(i));
        }
    }

    /** The code the SMS to this phone carries (what the user reads on the phone). */
    public static String smsCode(String phone) {
        return CAPTCHAS.get(phone);
    }

    /** False (and 1611 sent) when the device already used its accounts for today on others. */
    static boolean deviceAllows(StubServer.Call c, String phone) throws IOException {
        java.util.Set<String> phones = DEVICE_LOGINS.computeIfAbsent(c.param("deviceId", "") + "|" + today(),
                k -> java.util.Collections.synchronizedSet(new java.util.HashSet<String>()));
        if (!phones.contains(phone) && phones.size() >= ACCOUNTS_PER_DEVICE_DAY) {
            c.json(StubServer.fail("1611"));
            return false;
        }
        phones.add(phone);
        return true;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static User byInviteCode(String code) {
        for (User u : USERS.values()) {
            if (code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    static String userInfo(User u, String msg) throws Exception {
        return "\"userInfo\":" + new JSONObject()
                .put("userName", u.userName)
                .put("accountType", u.accountType)
                .put("sex", u.sex)
                .put("inviteCode", u.inviteCode)
                .put("userKey", MD5Codec.encodePassword(u.phone + u.credential).substring(0, 16))
                .put("msg", msg)
                .put("tip", "")
                .put("jumpUrl", "");
    }

    /** A new code for the phone: six digits computed from the phone and the time. */
    static String issueCaptcha(String phone) {
        // No SMS is sent. The code is only kept in CAPTCHAS, where smsCode reads it, and it is
        // also returned in the captcha response.
        String code = String.valueOf(100000 + Math.abs((phone + System.nanoTime()).hashCode()) % 900000);
        CAPTCHAS.put(phone, code);
        return code;
    }

    public static void register() throws Exception {
        reset();

        // Registration code (type 1): refused for a phone that already has an account.
        StubServer.route("/partner/auth/captcha", c -> {
            String phone = c.param("phone", "");
            if (USERS.containsKey(phone)) {
                c.json(StubServer.fail("1603"));
                return;
            }
            String code = issueCaptcha(phone);
            c.json(StubServer.ok("\"isSzphone\":" + CMCC.containsKey(phone)
                    + ",\"captchaInfo\":{\"captcha\":" + StubServer.q(code) + "}"));
        });
        // Find-password code (type 0): only for an existing 139 account.
        StubServer.route("/cmcc139/auth/captcha", c -> {
            String phone = c.param("phone", "");
            User u = USERS.get(phone);
            if (u == null || !"139".equals(u.accountType)) {
                c.json(StubServer.fail("1604"));
                return;
            }
            c.json(StubServer.ok("\"captchaInfo\":{\"captcha\":" + StubServer.q(issueCaptcha(phone)) + "}"));
        });
        StubServer.route("/cmcc139/auth/register/*", c -> register(c, "139".equals(c.rest) ? "139" : "CMCC"));
        StubServer.route("/cmcc139/auth/login/*", c -> login(c, "139".equals(c.rest) ? "139" : "CMCC"));
        StubServer.route("/cmcc139/auth/modify", AccountRoutes::modify);
        StubServer.route("/cmcc139/activity/sign/lottery", AccountRoutes::lottery);
        StubServer.route("/cmcc139/activity/sign/status", c -> {
            User u = USERS.get(c.param("phone", ""));
            if (u == null) {
                c.json(StubServer.fail("1604"));
                return;
            }
            c.json(StubServer.ok("\"msg\":\"\",\"signInfo\":{\"status\":" + today().equals(u.lastSignDay) + "}"));
        });
        StubServer.route("/cmcc139/activity/sign/overview", c -> {
            User u = USERS.get(c.param("phone", ""));
            if (u == null) {
                c.json(StubServer.fail("1604"));
                return;
            }
            c.json(StubServer.ok("\"signInfo\":" + signInfo(u, null)));
        });
        StubServer.route("/cmcc139/activity/sign/details", c -> {
            User u = USERS.get(c.param("phone", ""));
            if (u == null) {
                c.json(StubServer.fail("1604"));
                return;
            }
            int index = Integer.parseInt(c.param("index", "0"));
            int length = Integer.parseInt(c.param("length", "20"));
            JSONArray page = new JSONArray();
            for (int i = index; i < Math.min(u.lotteries.size(), index + length); i++) {
                page.put(u.lotteries.get(u.lotteries.size() - 1 - i)); // newest first
            }
            c.json(StubServer.ok("\"signInfo\":{\"total\":" + u.lotteries.size() + ",\"lotteryInfo\":" + page + "}"));
        });
        StubServer.route("/cmcc139/query/invitation", c -> {
            User u = USERS.get(c.param("phone", ""));
            if (u == null) {
                c.json(StubServer.fail("1604"));
                return;
            }
            List<User> invitees = new ArrayList<User>();
            for (User other : USERS.values()) {
                if (!u.inviteCode.isEmpty() && u.inviteCode.equalsIgnoreCase(other.invitedBy)) {
                    invitees.add(other);
                }
            }
            int index = Integer.parseInt(c.param("index", "0"));
            int length = Integer.parseInt(c.param("length", "20"));
            JSONArray page = new JSONArray();
            for (int i = index; i < Math.min(invitees.size(), index + length); i++) {
                User o = invitees.get(i);
                String masked = o.phone.substring(0, 3) + "****" + o.phone.substring(7);
                page.put(new JSONObject().put("inviteesName", o.userName).put("inviteesPhone", masked)
                        .put("inviteDate", o.registerDate));
            }
            // Every invitee brings the inviter 5 来福币.
            c.json(StubServer.ok("\"inviteInfo\":{\"total\":" + invitees.size() + ",\"prizeName\":\"来福币\",\"prizeUnit\":\"个\",\"prizeSum\":"
                    + (5 * invitees.size()) + ",\"inviteDetail\":" + page + "}"));
        });
    }

    private static void register(StubServer.Call c, String type) throws Exception {
        String phone = c.param("phone", "");
        String name = c.param("userName", "");
        String invite = c.param("inviteCode", "");
        String captcha = c.param("captcha", "");
        User existing = USERS.get(phone);
        if (phone.length() != 11 || name.isEmpty()) {
            c.json(StubServer.fail("1001"));
            return;
        }
        if ("139".equals(type) && existing != null || "CMCC".equals(type) && existing != null && existing.profileComplete) {
            c.json(StubServer.fail("1603"));
            return;
        }
        if ("CMCC".equals(type) && !CMCC.containsKey(phone)) {
            c.json(StubServer.fail("1613"));
            return;
        }
        if (!invite.isEmpty() && byInviteCode(invite) == null) {
            c.json(StubServer.fail("1610"));
            return;
        }
        if (!captcha.isEmpty() && !captcha.equals(CAPTCHAS.get(phone)) || "139".equals(type) && captcha.isEmpty()) {
            c.json(StubServer.fail("1615"));
            return;
        }
        String password = c.param("password", "");
        if ("139".equals(type) && password.isEmpty()) {
            c.json(StubServer.fail("1001"));
            return;
        }
        User u = new User();
        u.phone = phone;
        u.accountType = type;
        u.credential = "139".equals(type) ? password : CMCC.get(phone);
        u.userName = name;
        u.sex = Integer.parseInt(c.param("sex", "0"));
        u.invitedBy = invite;
        u.registerDate = today();
        u.inviteCode = Integer.toString(Math.abs(phone.hashCode()) % 46656, 36).toUpperCase() + phone.substring(7);
        u.profileComplete = true;
        USERS.put(phone, u);
        CAPTCHAS.remove(phone);
        c.json(StubServer.ok(userInfo(u, "注册成功，您的邀请码是" + u.inviteCode)));
    }

    private static void login(StubServer.Call c, String type) throws Exception {
        String phone = c.param("phone", "");
        String password = c.param("password", "");
        if ("CMCC".equals(type)) {
            if (!CMCC.containsKey(phone)) {
                c.json(StubServer.fail("1613"));
                return;
            }
            if (!CMCC.get(phone).equals(password)) {
                c.json(StubServer.fail("1605"));
                return;
            }
            User u = USERS.get(phone);
            if (u == null || !u.profileComplete) {
                c.json(StubServer.fail("1608"));
                return;
            }
            if (deviceAllows(c, phone)) {
                c.json(StubServer.ok(userInfo(u, "")));
            }
            return;
        }
        User u = USERS.get(phone);
        if (u == null || !"139".equals(u.accountType)) {
            c.json(StubServer.fail("1604"));
            return;
        }
        if (!u.credential.equals(password)) {
            c.json(StubServer.fail("1605"));
            return;
        }
        if (deviceAllows(c, phone)) {
            c.json(StubServer.ok(userInfo(u, "")));
        }
    }

    private static void modify(StubServer.Call c) throws Exception {
        User u = USERS.get(c.param("phone", ""));
        if (u == null) {
            c.json(StubServer.fail("1604"));
            return;
        }
        String captcha = c.param("captcha", "");
        if (!captcha.isEmpty() && !captcha.equals(CAPTCHAS.get(u.phone))) {
            c.json(StubServer.fail("1615"));
            return;
        }
        String old = c.param("oldPassword", "");
        if (!old.isEmpty() && !old.equals(u.credential)) {
            c.json(StubServer.fail("1609"));
            return;
        }
        String password = c.param("password");
        if (password != null && !password.isEmpty()) {
            if (captcha.isEmpty() && old.isEmpty()) {
                c.json(StubServer.fail("1609"));
                return;
            }
            u.credential = password;
        }
        if (c.param("userName") != null && !c.param("userName").isEmpty()) {
            u.userName = c.param("userName");
        }
        if (c.param("sex") != null) {
            u.sex = Integer.parseInt(c.param("sex"));
        }
        CAPTCHAS.remove(u.phone);
        c.json(StubServer.ok(""));
    }

    static JSONObject signInfo(User u, JSONObject prize) throws Exception {
        JSONObject o = new JSONObject()
                .put("continuousTimes", u.continuous)
                .put("lfbSum", u.lfbSum)
                .put("monthlyHfSum", 0)
                .put("tips", "");
        if (prize != null) {
            o.put("prizeValue", prize.getString("prizeValue")).put("prizeName", prize.getString("prizeName"))
                    .put("prizeUnit", prize.getString("prizeUnit")).put("type", 0);
        }
        return o;
    }

    /** Daily sign-in (CMCC users only): once a day; the prize grows with the run of days. */
    private static void lottery(StubServer.Call c) throws Exception {
        User u = USERS.get(c.param("phone", ""));
        if (u == null || !"CMCC".equals(u.accountType)) {
            c.json(StubServer.fail("1903"));
            return;
        }
        String today = today();
        if (today.equals(u.lastSignDay)) {
            c.json(StubServer.fail("1900"));
            return;
        }
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        u.continuous = yesterday.equals(u.lastSignDay) ? u.continuous + 1 : 1;
        u.lastSignDay = today;
        int value = Math.min(u.continuous, 5);
        u.lfbSum += value;
        JSONObject prize = new JSONObject().put("activityName", "每日打卡").put("prizeName", "来福币")
                .put("prizeUnit", "个").put("prizeValue", String.valueOf(value))
                .put("prizeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        u.lotteries.add(prize);
        c.json(StubServer.ok("\"signInfo\":" + signInfo(u, prize)));
    }
}
