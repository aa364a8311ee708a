/*
 * Stores one row per handled push in the avos_id table and reads back the highest row id, giving
 * push notifications increasing numeric ids; a single lazily created instance wraps the shared
 * DatabaseManager.
 */
package com.android.suzhoumap.logic.service.push.avoscloud.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.util.SharedPrefsDb;

public final class AvosIdStore
{
    private DatabaseManager database = null;
    public static final String CREATE_TABLE_SQL = "CREATE TABLE avos_id(_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT)";
    private static AvosIdStore instance = null;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized AvosIdStore getInstance()
    {
        if (instance == null)
        {
            instance = new AvosIdStore();
        }
        return instance;
    }

    private AvosIdStore()
    {
        this.database = DatabaseManager.getInstance();
    }

    public final void saveDeviceUuid()
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("uuid", SharedPrefsDb.getInstance().getUniqueId());
            // Insert failures are logged and swallowed, so callers carry on and getLatestId then
            // returns the previous maximum.
            database.insert("avos_id", values);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
    }


    public final int getLatestId()
    {
        int id=0;
        Cursor cursor = null;
        try {
            String deleteSql = "SELECT MAX(_id) FROM avos_id";
            cursor = database.rawQuery(deleteSql, null);
            if (cursor.moveToNext()){
                id=cursor.getInt(cursor.getColumnIndex("MAX(_id)"));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns 0 if the query throws, since id keeps its initial value.
        return id;
    }
}
