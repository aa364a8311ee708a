/*
 * Stores bus reminder records in the bus_remind table through the shared DatabaseManager and reads
 * them back as RemindInfo objects. The single instance is created lazily by getInstance and keeps
 * the DatabaseManager it fetched when it was built. save maps each RemindInfo field to a column
 * and adds the owning user's phone, and fromCursor applies the same mapping in reverse for
 * queryAll and queryById. Every method catches and logs its own exceptions, so callers see a
 * failure only as an absent result: nothing saved or deleted, an empty list, or null.
 */
package com.android.suzhoumap.logic.busremind;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.busremind.model.RemindInfo;
import com.android.suzhoumap.logic.busremind.model.RemindList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BusRemindDao {
    /**
     * Schema for the reminder table. Every column is declared TEXT, and these column names must
     * match the ones used by save and fromCursor.
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder("CREATE TABLE bus_remind(_id TEXT,s_code TEXT,l_guid TEXT,user_ph TEXT,r_status TEXT,s_name TEXT,l_name TEXT,r_distance TEXT,r_prev_distance TEXT,r_weeks TEXT,r_hours TEXT,l_minutes TEXT)").toString();
    private static BusRemindDao instance = null;
    private DatabaseManager database = null;

    private BusRemindDao() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BusRemindDao getInstance() {
        if (instance == null) {
            instance = new BusRemindDao();
        }
        return instance;
    }

    /**
     * Rows are tagged with userPhone. queryAll returns only rows whose tag equals the current
     * user's phone.
     */
    public final void save(RemindInfo remindInfo, String userPhone) {
        // Column r_prev_distance receives the previous-stand count and l_minutes receives the
        // reminder minute, and fromCursor reads them back under the same names. Any exception is
        // logged, and in that case the row is simply not inserted.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", remindInfo.getRemindId());
            contentValues.put("s_code", remindInfo.getStandCode());
            contentValues.put("l_guid", remindInfo.getLineGuid());
            contentValues.put("user_ph", userPhone);
            contentValues.put("r_status", Integer.valueOf(remindInfo.getRemindStatus()));
            contentValues.put("s_name", remindInfo.getStandName());
            contentValues.put("l_name", remindInfo.getLineName());
            contentValues.put("r_distance", remindInfo.getRemindDistance());
            contentValues.put("r_prev_distance", remindInfo.getPreStandCount());
            contentValues.put("r_weeks", remindInfo.getRemindWeeks());
            contentValues.put("r_hours", remindInfo.getRemindHour());
            contentValues.put("l_minutes", remindInfo.getRemindMinute());
            this.database.insert("bus_remind", contentValues);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Removes every row whose _id matches. A failure is logged as a warning and otherwise ignored.
     */
    public final void deleteById(String id) {
        try {
            this.database.delete("bus_remind", "_id=?", new String[]{id});
        } catch (Exception e) {
            ErrorLogger.logWarning(e);
        }
    }

    /**
     * Removes all reminders tagged with the given phone, whatever their id. A failure only
     * produces a warning.
     */
    public final void deleteByUserPhone(String userPhone) {
        try {
            this.database.delete("bus_remind", "user_ph=?", new String[]{userPhone});
        } catch (Exception e) {
            ErrorLogger.logWarning(e);
        }
    }

    /**
     * Filters by the phone of AppDroid's current user at the moment of the call, so the result
     * follows whoever is the current user. If looking up that user or running the query throws,
     * the exception is logged and the rows gathered so far are returned, usually none. The cursor
     * is closed in every case.
     */
    public final List queryAll() {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.database.query("bus_remind", null, "user_ph=?", new String[]{AppDroid.getInstance().currentUser.getPhone()}, null);
            while (cursor.moveToNext()) {
                arrayList.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns the first row with the given id, or null when no row matches or the query throws.
     */
    public final RemindInfo queryById(String id) {
        RemindInfo remindInfo = null;
        Cursor cursor = null;
        try {
            cursor = this.database.query("bus_remind", null, "_id=?", new String[]{id}, null);
            if (cursor.moveToNext()) {
                remindInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return remindInfo;
    }

    /**
     * Columns are found by name with getColumnIndex, so their order in the table does not matter.
     * r_status is read with getInt to match the Integer written by save, and every other field is
     * read back as a string.
     */
    private static RemindInfo fromCursor(Cursor cursor) {
        RemindInfo remindInfo = new RemindInfo(Objects.requireNonNull(new RemindList()));
        remindInfo.setRemindId(cursor.getString(cursor.getColumnIndex("_id")));
        remindInfo.setStandCode(cursor.getString(cursor.getColumnIndex("s_code")));
        remindInfo.setLineGuid(cursor.getString(cursor.getColumnIndex("l_guid")));
        remindInfo.setRemindStatus(cursor.getInt(cursor.getColumnIndex("r_status")));
        remindInfo.setStandName(cursor.getString(cursor.getColumnIndex("s_name")));
        remindInfo.setLineName(cursor.getString(cursor.getColumnIndex("l_name")));
        remindInfo.setRemindDistance(cursor.getString(cursor.getColumnIndex("r_distance")));
        remindInfo.setPreStandCount(cursor.getString(cursor.getColumnIndex("r_prev_distance")));
        remindInfo.setRemindWeeks(cursor.getString(cursor.getColumnIndex("r_weeks")));
        remindInfo.setRemindHour(cursor.getString(cursor.getColumnIndex("r_hours")));
        remindInfo.setRemindMinute(cursor.getString(cursor.getColumnIndex("l_minutes")));
        return remindInfo;
    }
}
