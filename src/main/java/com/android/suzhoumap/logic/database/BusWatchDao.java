/*
 * Keeps a per-user list of watched bus stops in the bus_watch table through a shared
 * DatabaseManager. Rows are keyed by stop code, stop guid and line guid, plus user_phone, which
 * stays null when no user is signed in. hasWatch matches that null case explicitly, and
 * assignUserPhone later gives those rows to the current user. Each data method logs and swallows
 * its exceptions.
 */
package com.android.suzhoumap.logic.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.bus.model.StopInfo;

public final class BusWatchDao {

    private static BusWatchDao instance = null;

    private DatabaseManager database = null;

    /**
     * Creates the single instance on first use; the method is synchronized so that two concurrent
     * first calls cannot build two instances.
     */
    public synchronized static BusWatchDao getInstance() {
        if (instance == null) {
            instance = new BusWatchDao();
        }
        return instance;
    }

    private BusWatchDao() {
        database = DatabaseManager.getInstance();
    }

    /**
     * delete_flag is not set on insert, so it stays null until markDeleted writes DELETE into it.
     */
    public static final String createSql = new StringBuilder("").append("CREATE TABLE bus_watch(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,").append("s_code TEXT,").append("s_guid TEXT,").append("l_guid TEXT,").append("user_phone TEXT,").append("flag INTEGER,").append("region_id TEXT,").append("delete_flag TEXT)").toString();

    public void saveWatch(StopInfo info) {
        try {
            ContentValues values = new ContentValues();
            values.put("s_code", info.getCode());
            values.put("s_guid", info.getGuid());
            values.put("l_guid", info.getLineGuid());

            // The sort order is stored in flag; markDeleted removes rows whose flag is 0 and marks
            // rows whose flag is 1.
            values.put("flag", info.getSortOrder());
            // Without a signed-in user the column is left out, so it stays null.
            if (AppDroid.getInstance().currentUser != null) {
                values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
            }

            database.insert("bus_watch", values);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public boolean hasWatch(String sCode, String sGuid, String lGuid) {
        Cursor cursor = null;
        try {
            // A signed-out lookup has no phone to bind, so the other branch uses IS NULL to find
            // the rows that saveWatch stored without one.
            if (AppDroid.getInstance().currentUser != null) {
                cursor = this.database.query("bus_watch", new String[]{"_id"}, "s_code=? AND s_guid=? AND l_guid=? AND user_phone=?", new String[]{sCode, sGuid, lGuid, AppDroid.getInstance().currentUser.getPhone()}, null);
            } else {
                cursor = this.database.query("bus_watch", new String[]{"_id"}, "s_code=? AND s_guid=? AND l_guid=? AND user_phone IS NULL", new String[]{sCode, sGuid, lGuid}, null);
            }

            // Any number of matching rows gives true. A failed query is logged and gives false.
            return cursor.getCount() > 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    // 删除 flag 为 0 的记录；没有删除任何记录时，把 flag 为 1 的记录标记为删除
    public void markDeleted(String sCode, String sGuid, String lGuid) {
        try {
            int rows = database.delete("bus_watch", "s_code=? AND s_guid=? AND l_guid=? AND flag=?", new String[]{sCode, sGuid, lGuid, "0"});
            if (rows == 0) {
                ContentValues values = new ContentValues();
                values.put("delete_flag", "DELETE");
                database.update("bus_watch", values, "s_code=? AND s_guid=? AND l_guid=? AND flag=?", new String[]{sCode, sGuid, lGuid, "1"});
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // 把没有 user_phone 的记录归到当前用户
    public void assignUserPhone() {
        try {
            ContentValues values = new ContentValues();
            if (AppDroid.getInstance().currentUser != null) {
                values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
            }
            // Rows that already carry a phone are not touched.
            database.update("bus_watch", values, "user_phone IS NULL", null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
