/*
 * Keeps a history of stations in the h_station table, with the same save, load, clear and
 * type-migration flow as the line history. Stand fields map to differently named columns:
 * getDistrict is the s_guid key, getCode goes to s_name, getType to data_guid, getImageUrl to
 * region_id and getPhone to type, and the row _id comes back as the name. saveStation and
 * readStation must keep this mapping identical.
 */
package com.android.suzhoumap.logic.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.collect.model.Stand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: HStationDao
 * @Description: h_station 表的数据访问
 */
public final class HStationDao {
    private static HStationDao instance = null;

    private DatabaseManager database = null;

    private HStationDao() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Creates one shared instance on first use, under the class lock.
     */
    public synchronized static HStationDao getInstance() {
        if (instance == null) {
            instance = new HStationDao();
        }
        return instance;
    }

    public static final String createSql = new StringBuilder("")
            .append("CREATE TABLE h_station(")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append("s_name TEXT,")
            .append("s_guid TEXT,")
            .append("s_address TEXT,")
            .append("data_guid TEXT,")
            .append("longitude TEXT,")
            .append("region_id TEXT,")
            .append("type TEXT,")
            .append("h_time TEXT,")
            .append("latitude TEXT)").toString();

    public void saveStation(Stand s) {
        // Keyed on getDistrict: an existing row with that s_guid is updated, otherwise a new row
        // is inserted. Failures in the update or insert are not caught here.
        if (hasStation(s.getDistrict())) {
            ContentValues values = new ContentValues();
            values.put("s_guid", s.getDistrict());
            values.put("s_name", s.getCode());
            values.put("data_guid", s.getType());
            values.put("s_address", s.getAddress());
            // getLatitude is stored in the longitude column and getLongitude in the latitude
            // column. readStation reads them back crosswise, so a Stand keeps each value in its
            // own field. Both doubles are written into TEXT columns.
            values.put("longitude", s.getLatitude());
            values.put("latitude", s.getLongitude());
            values.put("region_id", s.getImageUrl());
            values.put("type", s.getPhone());
            // h_time is refreshed with the current milliseconds on every save, so it marks the
            // latest save, not the first.
            values.put("h_time", System.currentTimeMillis());
            this.database.update("h_station", values, "s_guid=?", new String[]{s.getDistrict()});
        } else {
            ContentValues values = new ContentValues();
            values.put("s_guid", s.getDistrict());
            values.put("s_name", s.getCode());
            values.put("data_guid", s.getType());
            values.put("s_address", s.getAddress());
            values.put("longitude", s.getLatitude());
            values.put("latitude", s.getLongitude());
            values.put("region_id", s.getImageUrl());
            values.put("type", s.getPhone());
            values.put("h_time", System.currentTimeMillis());
            this.database.insert("h_station", values);
        }
    }

    public void clearStations() {
        try {
            // A null where clause deletes every row.
            database.delete("h_station", null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private boolean hasStation(String guid) {
        Cursor cursor = null;
        try {
            // Returns false on a query failure, which makes saveStation insert.
            cursor = this.database.query("h_station", new String[]{"_id"}, "s_guid=?", new String[]{guid}, null);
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

    public List loadStations() {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("h_station", null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(readStation(cursor));
            }
            // On failure, the rows read so far are returned after logging. The cursor closes
            // either way.
            return list;
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Runs on a given SQLiteDatabase without the singleton. Every row is loaded before any update;
     * then each row, matched by s_guid, has its type set to the fixed station string and its
     * h_time refreshed.
     */
    public static void migrateTypes(SQLiteDatabase database) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            cursor = DatabaseManager.query(database, "h_station", null, null);
            while (cursor.moveToNext()) {
                list.add(readStation(cursor));
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Stand s = (Stand) iterator.next();
                ContentValues values = new ContentValues();
                values.put("type", "公交站点");
                values.put("h_time", System.currentTimeMillis());
                database.update("h_station", values, "s_guid=?", new String[]{s.getDistrict()});
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Stand readStation(Cursor cursor) {
        Stand s = new Stand();
        s.setName(cursor.getString(cursor.getColumnIndex("_id")));
        s.setDistrict(cursor.getString(cursor.getColumnIndex("s_guid")));
        s.setCode(cursor.getString(cursor.getColumnIndex("s_name")));
        s.setType(cursor.getString(cursor.getColumnIndex("data_guid")));
        s.setAddress(cursor.getString(cursor.getColumnIndex("s_address")));
        // getDouble parses the text stored in these columns; a value that is not numeric reads as
        // 0.
        s.setLatitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        s.setLongitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        s.setImageUrl(cursor.getString(cursor.getColumnIndex("region_id")));
        s.setPhone(cursor.getString(cursor.getColumnIndex("type")));
        // h_time holds the millisecond count saved as text, and getLong parses it back.
        s.setUpdateTime(cursor.getLong(cursor.getColumnIndex("h_time")));
        return s;
    }
}
