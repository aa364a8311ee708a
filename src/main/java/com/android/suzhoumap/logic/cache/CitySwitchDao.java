/*
 * Keeps the city_switch table of selectable cities in step with a server list of LinkInfo items.
 * Their fields are reused: title as obj_id, imageUrl as city_name, linkUrl as city_id and linkText
 * as update_time. syncCities deletes cities missing from the list, inserts new ones and rewrites
 * those whose update time differs. It also updates the stored city_id preference when the saved
 * city name matches. getAllCities maps rows back with the same pairing, and insertDefaultCities
 * seeds rows into a raw database.
 */
package com.android.suzhoumap.logic.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.info.model.LinkInfo;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.util.ArrayList;
import java.util.List;

public final class CitySwitchDao
{
  /**
   * Rows are matched by obj_id, not by the autoincrement _id.
   */
  public static final String CREATE_TABLE_SQL = "CREATE TABLE city_switch(_id INTEGER PRIMARY KEY AUTOINCREMENT,obj_id TEXT,city_name TEXT,city_id TEXT,is_current_city TEXT,update_time TEXT)";
  private static CitySwitchDao instance = null;
  private DatabaseManager database = null;

  private CitySwitchDao()
  {
    this.database = DatabaseManager.getInstance();
  }

  public static synchronized CitySwitchDao getInstance()
  {
    if (instance == null)
      instance = new CitySwitchDao();
    return instance;
  }

  /**
   * A null or empty list returns without touching the table, so the existing cities stay.
   */
  public final void syncCities(List<LinkInfo> paramList)
  {
    if ((paramList == null) || (paramList.size() == 0))
      return;
    try
    {
      // Titles x and y give DELETE FROM city_switch WHERE obj_id NOT IN('x','y').
      String str = "DELETE FROM city_switch WHERE obj_id NOT IN(";
      for (int i = 0; i < paramList.size(); i++)
      {
        LinkInfo localLinkInfo1 = paramList.get(i);
        // ids are quoted into the statement, so embedded quotes are doubled
        String id = String.valueOf(localLinkInfo1.getTitle()).replace("'", "''");
        if (i != paramList.size() - 1)
          str = str + "'" + id + "',";
        else
          str = str + "'" + id + "')";
      }
      database.execSql(str);
    }
    catch (Exception localException2)
    {
      ErrorLogger.logException(localException2);
    }
    try
    {
    // For each item, existsById runs first, and isChanged runs only for rows that exist, so
    // unchanged cities cost two queries and no write.
    for (int j = 0; j < paramList.size(); j++)
    {
      if (existsById(paramList.get(j)))
      {
        if (!isChanged(paramList.get(j)))
          continue;
        ContentValues localContentValues3 = new ContentValues();
        localContentValues3.put("obj_id", paramList.get(j).getTitle());
        localContentValues3.put("city_name", paramList.get(j).getImageUrl());
        localContentValues3.put("city_id", paramList.get(j).getLinkUrl());
        localContentValues3.put("update_time", paramList.get(j).getLinkText());
        database.update("city_switch", localContentValues3, "obj_id=?", new String[] { paramList.get(j).getTitle() });
        // Matching uses containment: a saved name that appears anywhere in the new city name moves
        // the saved city_id to the server's value. When no name is saved, the preference is left
        // alone.
        String str1 = SharedPrefsDb.getInstance().getString("city_name", null);
        if (str1 != null && paramList.get(j).getImageUrl().contains(str1))
        {
          String str4 = paramList.get(j).getLinkUrl();
          SharedPrefsDb.getInstance().putString("city_id", str4);
        }
      }
      else
      {
        ContentValues localContentValues4 = new ContentValues();
        localContentValues4.put("obj_id", paramList.get(j).getTitle());
        localContentValues4.put("city_name", paramList.get(j).getImageUrl());
        localContentValues4.put("city_id", paramList.get(j).getLinkUrl());
        localContentValues4.put("update_time", paramList.get(j).getLinkText());
        database.insert("city_switch", localContentValues4);
      }
    }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * True when at least one row has this obj_id. A failed query counts as absent, which sends
   * syncCities to its insert branch.
   */
  private boolean existsById(LinkInfo paramLinkInfo)
  {
	Cursor cursor = null;
    try
    {
    	cursor = database.query("city_switch", null, "obj_id=? ", new String[] { paramLinkInfo.getTitle() }, null);
      int i = cursor.getCount();
      boolean bool = false;
      if (i > 0)
        bool = true;
      return bool;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }finally {
    	if(cursor != null)
    	cursor.close();
    }
    return false;
    
  }

  // True when no row with this id carries the same update time.
  private boolean isChanged(LinkInfo paramLinkInfo)
  {
	  Cursor cursor = null;
    try
    {
    	cursor =  database.query("city_switch", null, "update_time=? AND obj_id=?", new String[] {paramLinkInfo.getLinkText(), paramLinkInfo.getTitle() }, null);
    	
      int i = cursor.getCount();
      boolean bool = false;
      if (i == 0)
        bool = true;
      return bool;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }finally {
    	if(cursor!=null)
    	cursor.close();
    }
    
    // A failed query reports no change, so syncCities skips rewriting that row.
    return false;
    
  }

  /**
   * Writes three fixed cities straight into the given database through the static
   * DatabaseManager.insert. Each row gets the same update_time string, which later syncs compare
   * against.
   */
  public static void insertDefaultCities(SQLiteDatabase paramSQLiteDatabase)
  {
    ContentValues localContentValues1 = new ContentValues();
    localContentValues1.put("obj_id", "B79FDE295DCD424984D77948A4AEE035");
    localContentValues1.put("city_name", "苏州市");
    localContentValues1.put("city_id", "S");
    localContentValues1.put("update_time", "1408291200000");
    DatabaseManager.insert(paramSQLiteDatabase, "city_switch", localContentValues1);
    ContentValues localContentValues2 = new ContentValues();
    localContentValues2.put("obj_id", "DD7F356D89B845D1A1FEE97D7E2E0BD8");
    localContentValues2.put("city_name", "昆山市");
    localContentValues2.put("city_id", "K");
    localContentValues2.put("update_time", "1408291200000");
    DatabaseManager.insert(paramSQLiteDatabase, "city_switch", localContentValues2);
    ContentValues localContentValues3 = new ContentValues();
    localContentValues3.put("obj_id", "F06BC7C9F02B4F9EAEA4F3B287398251");
    localContentValues3.put("city_name", "吴江区");
    localContentValues3.put("city_id", "S08");
    localContentValues3.put("update_time", "1408291200000");
    DatabaseManager.insert(paramSQLiteDatabase, "city_switch", localContentValues3);
  }

  /**
   * Returns all rows in query order as LinkInfo, using the same field pairing that syncCities
   * writes. On an error, the items read so far are returned.
   */
  public final List getAllCities()
  {
	Cursor cursor = null;
    ArrayList localArrayList =  new ArrayList();
    try
    {
    	cursor = database.query("city_switch", null, null, null, null);
      while (cursor.moveToNext())
      {
    	  LinkInfo localLinkInfo = new LinkInfo();
        localLinkInfo.setTitle(cursor.getString(cursor.getColumnIndex("obj_id")));
        localLinkInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("city_name")));
        localLinkInfo.setLinkText(cursor.getString(cursor.getColumnIndex("update_time")));
        localLinkInfo.setLinkUrl(cursor.getString(cursor.getColumnIndex("city_id")));
        localArrayList.add(localLinkInfo);
      }
    }
    catch (Exception localException)
    {
      ErrorLogger.logException(localException);
      return localArrayList;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
   
    return localArrayList;
  
  }
}
