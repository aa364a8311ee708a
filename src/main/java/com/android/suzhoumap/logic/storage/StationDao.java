/*
 * Provides singleton data access for saved stations in f_all_station through DatabaseManager.
 * saveStation calls exists to choose between update and insert. readStation turns a cursor row
 * back into a Stand for findStation and listStations. insertStations does a bulk insert on a
 * database handle passed in. Owner scoping differs by method: exists and findStation use the
 * current user's phone, listStations uses the phone of the user loaded by UserInfoDao, and
 * clearAll and the saveStation update ignore the owner. Failures are logged and become false,
 * null, an empty list or no change.
 */
package com.android.suzhoumap.logic.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.common.log.ErrorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stores saved stations in f_all_station, with rows tagged by the current user's phone in
 * user_phone.
 */
public final class StationDao
{
  /**
   * s_number is INTEGER PRIMARY KEY and no write here sets it, so SQLite assigns it on insert.
   * readStation returns it as the Stand's count.
   */
  public static final String CREATE_TABLE_SQL = "CREATE TABLE f_all_station(uuid TEXT,s_name TEXT,s_guid TEXT,data_guid TEXT,s_address TEXT,longitude TEXT,latitude TEXT,user_phone TEXT,flag INTEGER,time TEXT,region_id TEXT,s_number INTEGER PRIMARY KEY,type TEXT,delete_flag TEXT)";
  private static StationDao instance = null;
  private DatabaseManager dbHelper = null;

  private StationDao()
  {
    this.dbHelper = DatabaseManager.getInstance();
  }

  /**
   * Inserts every Stand in the list without an exists check, and stores the Stand's name as uuid
   * instead of a random value.
   */
  public static void insertStations(SQLiteDatabase paramSQLiteDatabase, List paramList)
  {
    try
    {
      Iterator localIterator = paramList.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
          return;
        // A non-Stand element throws here, and any exception ends the whole loop, so later
        // elements are skipped after the error is logged.
        Stand localStand = (Stand)localIterator.next();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("uuid", localStand.getName());
        localContentValues.put("flag", Integer.valueOf(localStand.getCapacity()));
        localContentValues.put("s_name", localStand.getCode());
        localContentValues.put("s_guid", localStand.getDistrict());
        localContentValues.put("data_guid", localStand.getType());
        localContentValues.put("s_address", localStand.getAddress());
        // Latitude is written into the longitude column and longitude into latitude. readStation
        // reverses the same pairing, so a Stand reads back with its values in place.
        localContentValues.put("longitude", Double.valueOf(localStand.getLatitude()));
        localContentValues.put("latitude", Double.valueOf(localStand.getLongitude()));
        localContentValues.put("region_id", localStand.getImageUrl());
        localContentValues.put("type", localStand.getPhone());
        // time holds the epoch milliseconds of the write, and readStation reads it back with
        // getLong.
        localContentValues.put("time", Long.valueOf(System.currentTimeMillis()));
        // With no current user, user_phone stays NULL until unbindUser fills it in.
        if (AppDroid.getInstance().currentUser != null)
          localContentValues.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
        DatabaseManager.insert(paramSQLiteDatabase, "f_all_station", localContentValues);
      }
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }

  /**
   * Each column is read into the property whose getter insertStations stores there; for example,
   * uuid goes into name and region_id into imageUrl. user_phone, delete_flag and s_number, which
   * insertStations does not write, fill status, remark and count.
   */
  private static Stand readStation(Cursor paramCursor)
  {
    Stand localStand = new Stand();
    // A column missing from the cursor makes getColumnIndex return -1 and the read fail. The
    // callers here pass null for the column list, so every column is present.
    localStand.setName(paramCursor.getString(paramCursor.getColumnIndex("uuid")));
    localStand.setDistrict(paramCursor.getString(paramCursor.getColumnIndex("s_guid")));
    localStand.setCode(paramCursor.getString(paramCursor.getColumnIndex("s_name")));
    localStand.setType(paramCursor.getString(paramCursor.getColumnIndex("data_guid")));
    localStand.setAddress(paramCursor.getString(paramCursor.getColumnIndex("s_address")));
    localStand.setLatitude(paramCursor.getDouble(paramCursor.getColumnIndex("longitude")));
    localStand.setLongitude(paramCursor.getDouble(paramCursor.getColumnIndex("latitude")));
    localStand.setStatus(paramCursor.getString(paramCursor.getColumnIndex("user_phone")));
    localStand.setCapacity(paramCursor.getInt(paramCursor.getColumnIndex("flag")));
    localStand.setRemark(paramCursor.getString(paramCursor.getColumnIndex("delete_flag")));
    localStand.setImageUrl(paramCursor.getString(paramCursor.getColumnIndex("region_id")));
    localStand.setUpdateTime(paramCursor.getLong(paramCursor.getColumnIndex("time")));
    localStand.setCount(paramCursor.getInt(paramCursor.getColumnIndex("s_number")));
    localStand.setPhone(paramCursor.getString(paramCursor.getColumnIndex("type")));
    return localStand;
  }

  /**
   * With a current user, only that user's rows count. Without one, a row from any user counts.
   */
  private boolean exists(Stand paramStand)
  {
    Cursor localCursor = null;
    try
    {
      if (AppDroid.getInstance().currentUser != null)
        localCursor = this.dbHelper.query("f_all_station", null, "user_phone=? AND s_guid=?", new String[] { AppDroid.getInstance().currentUser.getPhone(), paramStand.getDistrict() }, null);
      else
        localCursor = this.dbHelper.query("f_all_station", null, "s_guid=?", new String[] { paramStand.getDistrict() }, null);
      // Any match counts, including rows that deleteStation has marked DELETE.
      return localCursor.getCount() > 0;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return false;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Synchronized lazy creation, so one instance is shared.
   */
  public static synchronized StationDao getInstance()
  {
    if (instance == null)
    {
      instance = new StationDao();
      return instance;
    }
    while (true)
    {
      return instance;
    }
  }

  public final void clearAll()
  {
    try
    {
      // The null where clause removes every row of every user.
      this.dbHelper.delete("f_all_station", null, null);
      return;
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }

  public final void deleteStation(String paramString)
  {
    try
    {
      // delete returns the number of rows removed. Rows with flag 0 are removed outright; only if
      // none were removed do rows with flag 1 get delete_flag set to DELETE instead. For example,
      // a flag 1 row survives with the mark, a flag 0 row is gone, and rows with any other flag
      // are untouched. The s_guid match ignores user_phone, so the rows of every user are
      // affected.
      if (this.dbHelper.delete("f_all_station", "s_guid=? AND flag=?", new String[] { paramString, "0" }) == 0)
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("delete_flag", "DELETE");
        this.dbHelper.update("f_all_station", localContentValues, "s_guid=? AND flag=?", new String[] { paramString, "1" });
        return;
      }
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }

  /**
   * Returns the first row for this s_guid owned by the current user's phone, or null if none
   * is found or on error.
   */
  public final Stand findStation(String paramString)
  {
    Cursor localCursor = null;
    try
    {
      // The owner filter uses the current user's phone, not the stored user.
      if (AppDroid.getInstance().currentUser != null)
        localCursor = this.dbHelper.query("f_all_station", null, "s_guid=? AND user_phone=?", new String[] { paramString, AppDroid.getInstance().currentUser.getPhone() }, null);
      // Only the first matching row is read, even if several rows share the s_guid and phone.
      return localCursor.moveToNext() ? readStation(localCursor) : null;
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
      return null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Lists rows whose user_phone matches the loaded user's phone.
   */
  public final List listStations()
  {
    Cursor localCursor1 = null;
    ArrayList localArrayList = new ArrayList();
    // The owner filter uses the user that UserInfoDao loads, not AppDroid.currentUser as the other
    // queries here do.
    UserInfo localUserInfo = UserInfoDao.getInstance().loadUser();
    try
    {
      if (localUserInfo != null)
        localCursor1 = this.dbHelper.query("f_all_station", null, "user_phone=?", new String[] { localUserInfo.getPhone() }, null);
      while (localCursor1.moveToNext())
      {
        Stand localStand = readStation(localCursor1);
        localArrayList.add(localStand);
      }
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
    finally
    {
      if (localCursor1 != null)
        localCursor1.close();
    }
    // Rows read before an error are kept, so a failure mid-loop returns a partial list. With no
    // loaded user, the list is empty.
    return localArrayList;
  }

  public final void saveStation(Stand paramStand)
  {
    try
    {
      // exists is scoped to the current user, but the update below matches on s_guid alone, so it
      // rewrites the row for every user who saved this station.
      boolean bool = exists(paramStand);
      ContentValues localContentValues;
      if (bool)
      {
        localContentValues = new ContentValues();
        // An existing row is rewritten only when getCount is non-zero; for a Stand from
        // readStation that count is its s_number. With a count of 0 the call changes nothing.
        if (paramStand.getCount() != 0)
        {
          // The update gives the row a new random uuid and leaves user_phone, delete_flag and
          // s_number as they were, so a row marked DELETE stays marked.
          localContentValues.put("uuid", UUID.randomUUID().toString());
          localContentValues.put("flag", Integer.valueOf(paramStand.getCapacity()));
          localContentValues.put("s_name", paramStand.getCode());
          localContentValues.put("s_guid", paramStand.getDistrict());
          localContentValues.put("data_guid", paramStand.getType());
          localContentValues.put("s_address", paramStand.getAddress());
          localContentValues.put("longitude", Double.valueOf(paramStand.getLatitude()));
          localContentValues.put("latitude", Double.valueOf(paramStand.getLongitude()));
          localContentValues.put("region_id", paramStand.getImageUrl());
          localContentValues.put("type", paramStand.getPhone());
          localContentValues.put("time", Long.valueOf(System.currentTimeMillis()));
          this.dbHelper.update("f_all_station", localContentValues, "s_guid=?", new String[] { paramStand.getDistrict() });
        }
      }
      else
      {
        // A new row gets a random uuid, unlike insertStations, which stores the name there.
        localContentValues = new ContentValues();
        localContentValues.put("uuid", UUID.randomUUID().toString());
        localContentValues.put("flag", Integer.valueOf(paramStand.getCapacity()));
        localContentValues.put("s_name", paramStand.getCode());
        localContentValues.put("s_guid", paramStand.getDistrict());
        localContentValues.put("data_guid", paramStand.getType());
        localContentValues.put("s_address", paramStand.getAddress());
        localContentValues.put("longitude", Double.valueOf(paramStand.getLatitude()));
        localContentValues.put("latitude", Double.valueOf(paramStand.getLongitude()));
        localContentValues.put("region_id", paramStand.getImageUrl());
        localContentValues.put("type", paramStand.getPhone());
        localContentValues.put("time", Long.valueOf(System.currentTimeMillis()));
        // Without a current user the new row has no owner until unbindUser runs.
        if (AppDroid.getInstance().currentUser != null)
          localContentValues.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
        this.dbHelper.insert("f_all_station", localContentValues);
      }
     }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }

  /**
   * Assigns rows with no owner to the current user's phone.
   */
  public final void unbindUser()
  {
    try
    {
      ContentValues localContentValues = new ContentValues();
      if (AppDroid.getInstance().currentUser != null)
        localContentValues.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
      // Rows that already have a user_phone keep it, so a later user does not take them over.
      this.dbHelper.update("f_all_station", localContentValues, "user_phone IS NULL", null);
      return;
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }
}
