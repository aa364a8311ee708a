/*
 * Keeps a history of lines in the h_line table and maps Line fields to columns: getStartName is
 * stored as l_guid and is the key, getEndName goes to l_direction, getRoute to region_id and
 * getColor to type. saveLine updates the row with that key or inserts a new one, stamping h_time
 * each time. readLine turns a row back into a Line for loadLines and migrateTypes.
 */
package com.android.suzhoumap.logic.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.collect.model.Line;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: HLineDao
 * @Description: h_line 表的数据访问
 */
public final class HLineDao {

    private static HLineDao instance = null;

    private DatabaseManager database = null;

    private HLineDao() {
        database = DatabaseManager.getInstance();
    }

    public synchronized static HLineDao getInstance() {
        if (instance == null) {
            instance = new HLineDao();
        }
        return instance;
    }

    public static final String createSql = new StringBuilder("")
            .append("CREATE TABLE h_line(")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append("l_name TEXT,")
            .append("l_guid TEXT,")
            .append("region_id TEXT,")
            .append("type TEXT,")
            .append("h_time TEXT,")
            .append("l_direction TEXT)").toString();

    /**
     * A database failure here is not caught and reaches the caller. If hasLine itself fails, it
     * reports false, so the line is inserted.
     */
    public void saveLine(Line l) {
        if (hasLine(l.getStartName())) {
            ContentValues values = new ContentValues();
            values.put("l_name", l.getName());
            values.put("l_guid", l.getStartName());
            values.put("l_direction", l.getEndName());
            values.put("region_id", l.getRoute());
            values.put("type", l.getColor());
            // The millisecond count is stored as text in a TEXT column under SQLite type affinity;
            // readLine gets it back with getLong.
            values.put("h_time", System.currentTimeMillis());
            // Updates every row whose l_guid equals the key, so any duplicates all receive the new
            // values.
            this.database.update("h_line", values, "l_guid=?", new String[]{l.getStartName()});
        } else {
            ContentValues values = new ContentValues();
            values.put("l_guid", l.getStartName());
            values.put("l_name", l.getName());
            values.put("l_direction", l.getEndName());
            values.put("region_id", l.getRoute());
            values.put("type", l.getColor());
            values.put("h_time", System.currentTimeMillis());
            this.database.insert("h_line", values);
        }
    }

    public void clearLines() {
        try {
            // A null where clause removes all rows.
            database.delete("h_line", null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private boolean hasLine(String guid) {
        Cursor cursor = null;
        try {
            // Only _id is fetched, because only the row count matters.
            cursor = this.database.query("h_line", new String[]{"_id"}, "l_guid=?", new String[]{guid}, null);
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

    public List loadLines() {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            // No selection is passed, so every row is read.
            cursor = database.query("h_line", null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(readLine(cursor));
            }
            // On failure, the list still holds the rows read before the error. The cursor is
            // closed in either case.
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
     * This method is static and takes an open SQLiteDatabase, so it runs without the singleton or
     * its manager. It reads all rows into memory first, then updates each one by its l_guid,
     * setting type to the fixed string and refreshing h_time.
     */
    public static void migrateTypes(SQLiteDatabase database) {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("h_line", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(readLine(cursor));
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Line l = (Line) iterator.next();
                ContentValues values = new ContentValues();
                values.put("type", "公交线路");
                values.put("h_time", System.currentTimeMillis());
                database.update("h_line", values, "l_guid=?", new String[]{l.getStartName()});
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies _id into code and h_time into updatedAt. The row must contain every listed column,
     * which the full-column queries here provide.
     */
    private static Line readLine(Cursor cursor) {
        Line l = new Line();
        l.setCode(cursor.getString(cursor.getColumnIndex("_id")));
        l.setStartName(cursor.getString(cursor.getColumnIndex("l_guid")));
        l.setName(cursor.getString(cursor.getColumnIndex("l_name")));
        l.setEndName(cursor.getString(cursor.getColumnIndex("l_direction")));
        l.setRoute(cursor.getString(cursor.getColumnIndex("region_id")));
        l.setColor(cursor.getString(cursor.getColumnIndex("type")));
        l.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("h_time")));
        return l;
    }
}
