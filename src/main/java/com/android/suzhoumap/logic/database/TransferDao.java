/*
 * Stores route plans in the h_transfer table through the shared DatabaseManager, keeping one row
 * per pair of start id and end id, and reads them back newest first. saveTransfer first asks
 * exists whether that pair is already stored, then updates that row in place or inserts a new one.
 * loadTransfers rebuilds RoutePlan objects from every row. Getters and columns are paired by
 * position rather than by name, so getDistrict feeds s_id and getImageUrl feeds e_id, and loading
 * uses the matching setters; any change must be made in save and load together.
 */
package com.android.suzhoumap.logic.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.collect.model.RoutePlan;
import com.android.suzhoumap.common.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public final class TransferDao {
    /**
     * _id is AUTOINCREMENT, and loadTransfers relies on it to order rows from the most recently
     * inserted.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + "h_transfer" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "start_name" + " TEXT," + "start_addr" + " TEXT," + "s_type" + " INTEGER," + "s_id" + " TEXT," + "s_longitude" + " TEXT," + "s_latitude" + " TEXT," + "end_name" + " TEXT," + "end_addr" + " TEXT," + "e_type" + " INTEGER," + "e_id" + " TEXT," + "e_longitude" + " TEXT," + "region_id" + " TEXT," + "e_latitude" + " TEXT" + ")";
    private static TransferDao instance = null;
    private DatabaseManager database = null;

    private TransferDao() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * DAO.
     */
    public static synchronized TransferDao getInstance() {
        TransferDao transferDao;
        synchronized (TransferDao.class) {
            if (instance == null) {
                instance = new TransferDao();
            }
            transferDao = instance;
        }
        return transferDao;
    }

    public final void saveTransfer(RoutePlan transfer) {
        // An update rewrites every column except s_id and e_id, which serve as the match key. If
        // exists hits an error it returns false, and a second row with the same pair is then
        // inserted.
        if (exists(transfer.getDistrict(), transfer.getImageUrl())) {
            ContentValues values = new ContentValues();
            values.put("start_name", transfer.getAlias());
            values.put("start_addr", transfer.getAddress());
            values.put("s_type", Integer.valueOf(transfer.getSequence()));
            // The s_longitude column gets getLatitude and s_latitude gets getLongitude;
            // e_longitude gets getDistance and e_latitude gets getScore. loadTransfers reads each
            // column back through the matching setter, so every value returns to the same field.
            values.put("s_longitude", Double.valueOf(transfer.getLatitude()));
            values.put("s_latitude", Double.valueOf(transfer.getLongitude()));
            values.put("end_name", transfer.getStatus());
            values.put("end_addr", transfer.getPhone());
            values.put("e_type", Integer.valueOf(transfer.getCapacity()));
            values.put("e_longitude", Double.valueOf(transfer.getDistance()));
            values.put("e_latitude", Double.valueOf(transfer.getScore()));
            values.put("region_id", transfer.getOpenTime());
            this.database.update("h_transfer", values, "s_id=? AND e_id=?", new String[]{transfer.getDistrict(), transfer.getImageUrl()});
            return;
        }
        ContentValues values2 = new ContentValues();
        values2.put("start_name", transfer.getAlias());
        values2.put("start_addr", transfer.getAddress());
        values2.put("s_type", Integer.valueOf(transfer.getSequence()));
        values2.put("s_id", transfer.getDistrict());
        values2.put("s_longitude", Double.valueOf(transfer.getLatitude()));
        values2.put("s_latitude", Double.valueOf(transfer.getLongitude()));
        values2.put("end_name", transfer.getStatus());
        values2.put("end_addr", transfer.getPhone());
        values2.put("e_type", Integer.valueOf(transfer.getCapacity()));
        values2.put("e_id", transfer.getImageUrl());
        values2.put("e_longitude", Double.valueOf(transfer.getDistance()));
        values2.put("e_latitude", Double.valueOf(transfer.getScore()));
        values2.put("region_id", transfer.getOpenTime());
        this.database.insert("h_transfer", values2);
    }

    public final void clearTransfers() {
        // Passes no selection, which removes all stored transfers.
        this.database.delete("h_transfer", null, null);
    }

    /**
     * Returns an empty list, never null, when the table is empty or the query fails. A failure
     * partway through keeps the rows read so far, and the cursor is closed in every case.
     */
    public final List loadTransfers() {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            cursor = this.database.query("h_transfer", null, null, null, "_id DESC");
            while (cursor.moveToNext()) {
                RoutePlan item = new RoutePlan();
                // The row's _id is read as a string into setName, the only place the primary key
                // reaches the RoutePlan.
                item.setName(cursor.getString(cursor.getColumnIndex("_id")));
                item.setAlias(cursor.getString(cursor.getColumnIndex("start_name")));
                item.setAddress(cursor.getString(cursor.getColumnIndex("start_addr")));
                item.setSequence(cursor.getInt(cursor.getColumnIndex("s_type")));
                item.setDistrict(cursor.getString(cursor.getColumnIndex("s_id")));
                item.setLatitude(cursor.getDouble(cursor.getColumnIndex("s_longitude")));
                item.setLongitude(cursor.getDouble(cursor.getColumnIndex("s_latitude")));
                item.setStatus(cursor.getString(cursor.getColumnIndex("end_name")));
                item.setPhone(cursor.getString(cursor.getColumnIndex("end_addr")));
                item.setCapacity(cursor.getInt(cursor.getColumnIndex("e_type")));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex("e_id")));
                item.setDistance(cursor.getDouble(cursor.getColumnIndex("e_longitude")));
                item.setScore(cursor.getDouble(cursor.getColumnIndex("e_latitude")));
                item.setOpenTime(cursor.getString(cursor.getColumnIndex("region_id")));
                list.add(item);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // Whether a transfer with the same start and end ids is already stored.
    private boolean exists(String policy, String os) {
        // Any query error is logged and reported as not found, so saveTransfer falls back to an
        // insert.
        boolean found = false;
        Cursor cursor = null;
        try {
            cursor = this.database.query("h_transfer", new String[]{"_id"}, "s_id=? AND e_id=?", new String[]{policy, os}, null);
            found = cursor.getCount() > 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }
}
