/*
 * Provides singleton data access over one SQLite table through DatabaseManager. The owner phone
 * ties the three methods together: saveBike writes it when a user is known, hasBike filters on it,
 * and unbindUser back-fills rows written with no user. Each method logs and swallows its errors.
 */
package com.android.suzhoumap.logic.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.collect.model.Bike;
import com.android.suzhoumap.common.log.ErrorLogger;

import java.util.UUID;

/**
 * Stores saved bikes in f_bike, with rows tagged by the current user's phone in user_phone.
 */
public final class BikeDao
{
  /**
   * No column is a key and nothing enforces uniqueness, so several rows for one bike can coexist.
   */
  public static final String CREATE_TABLE_SQL = "CREATE TABLE f_bike(uuid TEXT,b_name TEXT,b_address TEXT,bike_id TEXT,poi_id TEXT,longitude TEXT,latitude TEXT,user_phone TEXT,region_id TEXT,time TEXT,flag INTEGER,delete_flag TEXT)";
  private static BikeDao instance = null;
  private DatabaseManager dbHelper = null;

  private BikeDao()
  {
    this.dbHelper = DatabaseManager.getInstance();
  }

  /**
   * Synchronized so that concurrent first callers share one instance; each later call returns that
   * same instance.
   */
  public static synchronized BikeDao getInstance()
  {
    if (instance == null)
    {
      instance = new BikeDao();
      return instance;
    }
    while (true)
    {
      return instance;
    }
  }

  /**
   * True only when a current user exists and it owns a row with this bike_id. Returns false on
   * error.
   */
  public final boolean hasBike(String paramString)
  {
    boolean bool;
     Cursor localCursor = null;
    try
    {
       bool = false;
      if (AppDroid.getInstance().currentUser != null)
      {
        // Only uuid is fetched because only the row count is checked.
        localCursor = this.dbHelper.query("f_bike", new String[]{"uuid"},"bike_id=? AND user_phone=?", new String[] { paramString, AppDroid.getInstance().currentUser.getPhone() }, null);
      }
       // With no current user the cursor stays null and the result stays false.
       if ((localCursor != null) && (localCursor.getCount() > 0))
    {
      bool = true;
  }
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
      bool = false;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return bool;
  }

  public final void saveBike(Bike paramBike)
  {
    try
    {
      ContentValues localContentValues = new ContentValues();
      // Each call gets a fresh random uuid and there is no existence check, so saving the same
      // bike twice stores two rows.
      localContentValues.put("uuid", UUID.randomUUID().toString());
      // Getters are paired with columns exactly as written here; for example, getCount goes into
      // flag and getAddress into bike_id. hasBike matches on bike_id, so it compares against
      // getAddress values.
      localContentValues.put("flag", Integer.valueOf(paramBike.getCount()));
      localContentValues.put("b_name", paramBike.getCode());
      localContentValues.put("b_address", paramBike.getName());
      localContentValues.put("bike_id", paramBike.getAddress());
      localContentValues.put("poi_id", paramBike.getDistrict());
      localContentValues.put("longitude", Double.valueOf(paramBike.getLongitude()));
      localContentValues.put("latitude", Double.valueOf(paramBike.getLatitude()));
      localContentValues.put("time", paramBike.getUpdateTime());
      // Without a current user the row has no owner until unbindUser runs.
      if (AppDroid.getInstance().currentUser != null)
        localContentValues.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
      this.dbHelper.insert("f_bike", localContentValues);
      return;
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }

  /**
   * Assigns bike rows with no owner to the current user's phone.
   */
  public final void unbindUser()
  {
    try
    {
      ContentValues localContentValues = new ContentValues();
      if (AppDroid.getInstance().currentUser != null)
        localContentValues.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
      // Rows that already have a user_phone are left alone.
      this.dbHelper.update("f_bike", localContentValues, "user_phone IS NULL", null);
      return;
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }
}
