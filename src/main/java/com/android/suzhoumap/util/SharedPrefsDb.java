/*
 * Emulates SharedPreferences with a two-column key/value table named shared_prefs, accessed
 * through DatabaseManager. The generic getters and put methods form the base: each put calls
 * hasKey first, then updates the existing row or inserts a new one. That check is what keeps one
 * row per key. The static *InDb variants do the same on a caller-supplied SQLiteDatabase and are
 * used by PrefsMigrator. The named synchronized accessors wrap the base methods with fixed keys
 * and defaults, and getInstance returns the single instance created in PrefsHolder.
 */
package com.android.suzhoumap.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;

import java.util.Calendar;
import java.util.UUID;

/**
 * 通过数据库表模拟SharedPreferences.
 */
public final class SharedPrefsDb {

    /**
     * The table has no constraint on key, so one row per key depends on the put methods checking
     * before inserting. Every type shares the TEXT value column, and each getter converts the
     * value when reading.
     */
    public static final String createTableSql = "CREATE TABLE shared_prefs" +
                                                "(key TEXT,value TEXT)";

    private DatabaseManager dbHelper;
    private Context context;

    /**
     * Package-private, so only PrefsHolder builds it. AppDroid and DatabaseManager must already be
     * available on the first use of getInstance.
     */
    SharedPrefsDb() {
        dbHelper = DatabaseManager.getInstance();
        context = AppDroid.getInstance().getApplicationContext();
    }

    /**
     * Same value as PID_DEFAULT, the fallback used by getSplashPid.
     */
    public final String splashDefaultPid = "7A2C8FFFE72449408B77221315125EEC";

    /**
     * True when at least one row has this key. A failed query is logged and reads as false, so a
     * put method then takes its insert branch.
     */
    public boolean hasKey(final String key) {
        Cursor c = null;
        try {
            c = dbHelper.query("shared_prefs",// 表名
                               null, // 列名
                               "key=?", // selections
                               new String[] { key },// args
                               null);
            if (c.getCount() > 0) {
                return true;
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Same test as hasKey, but run on the given database for the static *InDb writers.
     */
    private static boolean hasKeyInDb(SQLiteDatabase db, final String key) {
        Cursor c = null;
        try {
            c = DatabaseManager.query(db, "shared_prefs",// 表名
                                      "key=?", // selections
                                      new String[] { key });// args
            if (c.getCount() > 0) {
                return true;
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Only a stored value that reads as integer 1 counts as true; putBoolean's Boolean is bound by
     * Android's SQLite layer as 1 or 0. A missing key or a failed query returns defaultVal. The
     * loop returns on its first row.
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        Cursor c = null;
        try {
            c = dbHelper.query("shared_prefs", null, "key=?",
                               new String[] { key }, null);

            while (c.moveToNext()) {
                return c.getInt(c.getColumnIndex("value")) == 1;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return defaultVal;
    }

    /**
     * Update-or-insert: hasKey runs first, so a second write replaces the value instead of adding
     * a duplicate row. Errors are logged, not thrown.
     */
    public void putBoolean(String key, boolean value) {
        try {
            if (hasKey(key)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                dbHelper.update("shared_prefs", cv, "key=?",
                                new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                dbHelper.insert("shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Static form of putBoolean that writes through the given database; PrefsMigrator uses it.
     */
    public static void putBooleanInDb(SQLiteDatabase db, String key, boolean value) {
        try {
            if (hasKeyInDb(db, key)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                DatabaseManager.update(db, "shared_prefs", cv, "key=?",
                                       new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                DatabaseManager.insert(db, "shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Returns the first row's value. defaultVal is returned only when no row exists or the query
     * fails, so a stored NULL comes back as null.
     */
    public String getString(final String key, final String defaultVal) {
        Cursor c = null;
        try {
            c = dbHelper.query("shared_prefs", new String[] { "value" },
                               "key=?", new String[] { key }, null);

            while (c.moveToNext()) {
                return c.getString(c.getColumnIndex("value"));
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return defaultVal;
    }

    /**
     * Same update-or-insert as putBoolean. A null value is stored as NULL, which getString then
     * returns instead of its default.
     */
    public void putString(String key, String value) {
        try {
            if (hasKey(key)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                dbHelper.update("shared_prefs", cv, "key=?",
                                new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                dbHelper.insert("shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * 当key不存在时，压入该value，否则保留原先的值
     */
    public void putStringIfAbsent(String key, String value) {
        // Unlike putString, an existing row is never overwritten, even if its value is empty.
        try {
            if (!hasKey(key)) {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                dbHelper.insert("shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Static form of putString on the given database.
     */
    public static void putStringInDb(SQLiteDatabase db, String key, String value) {
        try {
            if (hasKeyInDb(db, key)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                DatabaseManager.update(db, "shared_prefs", cv, "key=?",
                                       new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                DatabaseManager.insert(db, "shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Takes no default: a missing key or a failed query gives 0, so a stored 0 cannot be told
     * apart from an unset value.
     */
    public Long getLong(String key) {
        Cursor c = null;
        try {
            c = dbHelper.query("shared_prefs", new String[] { "value" },
                               "key=?", new String[] { key }, null);

            while (c.moveToNext()) {
                return c.getLong(c.getColumnIndex("value"));
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return Long.valueOf(0);
    }

    /**
     * Same update-or-insert as putBoolean, with the long stored in the TEXT column.
     */
    public void putLong(String key, long value) {
        try {
            if (hasKey(key)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                dbHelper.update("shared_prefs", cv, "key=?",
                                new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                dbHelper.insert("shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public static void putLongInDb(SQLiteDatabase db, String key, long value) {
        try {
            if (hasKeyInDb(db, key)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                DatabaseManager.update(db, "shared_prefs", cv, "key=?",
                                       new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                DatabaseManager.insert(db, "shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * The named accessors are synchronized on this instance. The generic get and put methods are
     * not, so direct callers of those get no such locking.
     */
    public final synchronized void setGpsOpenTip(boolean state) {
        putBoolean("GPS_OPEN_TIP", state);
    }

    /**
     * Defaults to true, so the tip counts as on until it is set to false.
     */
    public final synchronized boolean getGpsOpenTip() {
        return getBoolean("GPS_OPEN_TIP", true);
    }

    /**
     * The key ends with the app_version string, so each new version value starts a fresh key. This
     * then reads true again until clearFirstInstall is called.
     */
    public final synchronized boolean isFirstInstall() {
        return getBoolean("FIRST_INSTALL"
                          + context.getResources().getString(R.string.app_version), true);
    }

    public final synchronized void clearFirstInstall() {
        putBoolean("FIRST_INSTALL"
                   + context.getResources().getString(R.string.app_version), false);
    }

    /**
     * Same per-version key scheme as isFirstInstall, cleared by clearFirstNavigate.
     */
    public final synchronized boolean isFirstNavigate() {
        return getBoolean("FIRST_NAVIGATE"
                          + context.getResources().getString(R.string.app_version), true);
    }

    public final synchronized void clearFirstNavigate() {
        putBoolean("FIRST_NAVIGATE"
                   + context.getResources().getString(R.string.app_version), false);
    }

    public final synchronized void setLastTotalSend(long last_total_send) {
        putLong("last_total_send", last_total_send);
    }
    
    /**
     * Takes this instance's lock first, then the application context's lock. Other code that holds
     * both locks should take them in the same order.
     */
    public final synchronized void setLastTotalSendSynced(long last_total_send) {
        synchronized (context) {
            setLastTotalSend(last_total_send);
        }
    }

    /**
     * Returns 0 when the value was never set, through getLong.
     */
    public final synchronized long getLastTotalSend() {
        return getLong("last_total_send");
    }

    public final synchronized void setLastTotalReceive(long last_total_receive) {
        putLong("last_total_receive", last_total_receive);
    }    
    
    public final synchronized void setLastTotalReceiveSynced(long last_total_receive) {
        synchronized (context) {
            setLastTotalReceive(last_total_receive); 
        }
    }
    
    public final synchronized long getLastTotalReceive() {
        return getLong("last_total_receive");
    }

    /**
     * 获取用户id(手机号）
     */
    public final synchronized String getAccountId() {
        // Read from UserInfoDao, not from the table; null when no user is loaded. buildSignedUrl
        // sends it as phone only when it has 11 characters.
        UserInfo u = UserInfoDao.getInstance().loadUser();
        if (u != null)
            return u.getPhone();
        return null;
    }

    public final synchronized void setSettingPhone(String phone) {
        putString("setting_phone", phone);
    }
    
    public final static String SIGN_DATE_KEY = "sign_date";
    /**
     * Stored under sign_date plus the account id, as year-month-day with no padding and Calendar's
     * zero-based month, so the 1st of the first month reads as year-0-1. isSignedOn builds the
     * same string, so both must keep this format.
     */
    public final synchronized void setSignDate(String accountId) {
        Calendar now = Calendar.getInstance();

        String str = now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH)
                     + "-" + now.get(Calendar.DAY_OF_MONTH);

        putString(SIGN_DATE_KEY + accountId, str);
    }
    
    /**
     * An empty date never equals today's string, so isSignedOn reads false afterwards.
     */
    public final synchronized void clearSignDate(String accountId) {
        putString(SIGN_DATE_KEY + accountId, "");        
    }

    /**
     * 判断当前日期是否已签到
     */
    public final synchronized boolean isSignedOn(String accountId) {
        String signDate = getString(SIGN_DATE_KEY + accountId, "");
        Calendar now = Calendar.getInstance();

        String str = now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH)
                     + "-" + now.get(Calendar.DAY_OF_MONTH);
        return signDate.equals(str);
    }

    public final static String BUS_STATION_KEY = "BUS_STATION";
    public final synchronized void setBusStation(double id) {
        // Stored as text through String.valueOf, so id 42 becomes "42.0"; getBusStation parses it
        // back.
        putString(BUS_STATION_KEY, String.valueOf(id));
    }

    public final synchronized double getBusStation() {
        String id = getString(BUS_STATION_KEY, "");
        // -1 marks an unset or blank value. Non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        return AppUtil2.isEmpty(id) ? -1 : Double.valueOf(id);
    }

    /**
     * 设置地图模式
     */
    public final static String KEY_MAP_MODE = "map_mode";
    public final synchronized void setMapMode(boolean isMax) {
        putBoolean(KEY_MAP_MODE, isMax);
    }

    public final synchronized boolean isMapMode() {
        return getBoolean(KEY_MAP_MODE, false);
    }

    /**
     * 设置 推送服务 开关 TRUE:开启 FALSE:关闭
     */
    public final static String KEY_PUSH_SERVICE = "push_service";
    public final synchronized void setPushService(boolean isOpen) {
        putBoolean(KEY_PUSH_SERVICE, isOpen);
    }

    /**
     * isPushService and isPushServiceEnabled read the same key with the same default of true, and
     * both setters write that key, so each pair behaves the same.
     */
    public final synchronized boolean isPushService() {
        return getBoolean(KEY_PUSH_SERVICE, true);
    }

    /**
     * 推送服务开关
     */
    public final synchronized boolean isPushServiceEnabled() {
        return getBoolean(KEY_PUSH_SERVICE, true);
    }

    public final synchronized void setPushServiceEnabled(boolean value) {
        putBoolean(KEY_PUSH_SERVICE, value);
    }

    

    public final static String KEY_SIGN_SERVICE = "sign_service";
    /**
     * Reads true until a row for sign_service exists.
     */
    public final synchronized boolean isSignService() {
        return getBoolean(KEY_SIGN_SERVICE, true);
    }

    private final static String KEY_SPLASH_PID = "splash_pid";
    private final static String PID_DEFAULT = "7A2C8FFFE72449408B77221315125EEC";    
    /**
     * Falls back to PID_DEFAULT only when no row exists.
     */
    public final synchronized String getSplashPid() {
        return getString(KEY_SPLASH_PID, PID_DEFAULT);
    }

    public final synchronized void setSplashPid(String pid) {
        putString(KEY_SPLASH_PID, pid);
    }
    
    /**
     * Default that getActivityPid returns when no activity_pid row exists.
     */
    public final String activityDefaultPid = "7A2C8FFFE72449408B77221315125EED";
    
    /**KEY_ACTIVITY_PID
     * 默认值 7A2C8FFFE72449408B77221315125EED
     */
    private final static String KEY_ACTIVITY_PID = "activity_pid";
    public final synchronized String getActivityPid() {
        return getString(KEY_ACTIVITY_PID, activityDefaultPid);
    }

    public final synchronized void setActivityPid(String pid) {
        putString(KEY_ACTIVITY_PID, pid);
    }
    
    private final static String KEY_MAP_ZOOM = "map_zoom";
    /**
     * 地图缩放级别，未保存时为 -1
     */
    public final synchronized double getZoom() {
        // setZoom stores the value as text. A blank value reads as -1, like an unset one;
        // non-numeric text throws.
        String zoom = getString(KEY_MAP_ZOOM, "");
        return AppUtil2.isEmpty(zoom) ? -1 : Double.valueOf(zoom);
    }

    public final synchronized void setZoom(double zoom) {
        putString(KEY_MAP_ZOOM, String.valueOf(zoom));
    }

    /**
     * The key is the product followed by the app_version string, so a product counts as visited
     * only for the current version. isVersionVisited reads the same key with a default of false.
     */
    public final synchronized void markVersionVisited(String product) {
        putBoolean(product + context.getResources().getString(R.string.app_version),
                   true);
    }

    public final synchronized boolean isVersionVisited(String product) {
        return getBoolean(product
                          + context.getResources().getString(R.string.app_version), false);
    }

    /**
     * 记录已显示地铁图小提示
     */
    public final synchronized void markSubwayNewVisited() {
        putBoolean("subway_new_visited", true);
    }

    /**
     * Created lazily: the first call, or any call that finds a blank value, stores a new random
     * UUID, and later calls return the stored value. The instance lock stops two concurrent first
     * calls from storing different ids.
     */
    public final synchronized String getUniqueId() {
        String key = "unique_id";
        String uuid = getString(key, "");
        if (AppUtil2.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString(key, uuid);
        }
        return uuid;
    }

    public final static String KEY_YM_UNREAD_AMOUNT = "ym_unread_amount";
    /**
     * 重置未读数
     */
    public final synchronized void resetYmUnreadAmount() {
        // Same update-or-insert as putLong, with the value fixed at 0.
        try {
            if (hasKey(KEY_YM_UNREAD_AMOUNT)) {
                ContentValues cv = new ContentValues();
                cv.put("value", 0);
                dbHelper.update("shared_prefs", cv, "key=?",
                                new String[] { KEY_YM_UNREAD_AMOUNT });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key", KEY_YM_UNREAD_AMOUNT);
                cv.put("value", 0);
                dbHelper.insert("shared_prefs", cv);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

    }

    /**
     * The JVM initializes PrefsHolder's static field once, thread-safely, on first access, so
     * every caller gets the same instance.
     */
    public static SharedPrefsDb getInstance() {
        return PrefsHolder.instance;
    }
}
