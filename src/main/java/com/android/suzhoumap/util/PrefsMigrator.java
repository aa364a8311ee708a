/*
 * Copies every entry of the "SharedPreferencesUtil" preferences file, opened with mode 0
 * (private), into the shared_prefs table of the given database. It uses SharedPrefsDb's static
 * update-or-insert helpers, so it writes through the passed handle rather than DatabaseManager's
 * instance. Only String, Long and Boolean values are copied; values of any other type, such as
 * Integer or Float, are skipped.
 */
package com.android.suzhoumap.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.AppDroid;

import java.util.Map;

/**
 * SharedPreferences数据迁移
 */
public final class PrefsMigrator {

    public static void migratePrefsToDb(SQLiteDatabase db) {
        final Context context = AppDroid.getInstance()
                                        .getApplicationContext();
        final SharedPreferences prefs = context.getSharedPreferences("SharedPreferencesUtil", 0);
        Map<String, ?> entries = prefs.getAll();
        
        for (String k : entries.keySet()) {
            Object val = entries.get(k);
            if (val instanceof String) {
                SharedPrefsDb.putStringInDb(db, k, (String) val);
            } else if (val instanceof Long) {
                SharedPrefsDb.putLongInDb(db, k, (Long) val);
            } else if (val instanceof Boolean) {
                SharedPrefsDb.putBooleanInDb(db, k, (Boolean) val);
            }
        }
    }
}
