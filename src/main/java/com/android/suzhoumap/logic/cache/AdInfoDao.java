/*
 * Keeps the ad_info SQLite table in step with a server list of ads and with the image files cached
 * for them. syncList removes rows whose ids left the list, inserts new ids and flags changed rows
 * with need_update. getNeedUpdateList returns the flagged ids, and updateAdInfo writes the fetched
 * details back, clears the flag and derives a local path. getAllAds reads rows by priority.
 * deleteCachedFiles removes files in the ad cache directory that no row points to, querying
 * through the shared database handle.
 */
package com.android.suzhoumap.logic.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.ui.main.view.AdPagerAdapter;
import com.android.suzhoumap.util.AppUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdInfoDao
{
  /**
   * need_update and pic_updated hold 0 or 1; fromCursor reads any nonzero value as true.
   */
  public static final String CREATE_TABLE_SQL = "CREATE TABLE ad_info(id TEXT,download_url TEXT,update_time LONG,intent_url TEXT,mark TEXT,local_path TEXT,priority INTEGER,need_update INTEGER,pic_updated INTEGER,region_id TEXT,pic_version TEXT)";
  private static AdInfoDao instance = null;
  /**
   * Package-private so AdFileFilter can query through the same manager.
   */
  DatabaseManager database = null;

  private AdInfoDao()
  {
    this.database = DatabaseManager.getInstance();
  }

  public static synchronized AdInfoDao getInstance()
  {
    if (instance == null)
      instance = new AdInfoDao();
    return instance;
  }

  /**
   * Runs in two phases, each with its own catch, so a failed delete still lets the insert and flag
   * phase run.
   */
  public final void syncList(List<AdInfo> paramList)
  {
    if ((paramList != null) && (paramList.size() != 0)) {
    	try {
      // For ids a and b this builds DELETE FROM ad_info WHERE id NOT IN('a','b'). Each element but
      // the last adds a comma; the last closes the parenthesis.
      String str = "DELETE FROM ad_info WHERE id NOT IN(";
      for (int i = 0; i < paramList.size(); i++)
      {
        AdInfo localAdInfo1 = paramList.get(i);
        // ids are quoted into the statement, so embedded quotes are doubled
        String id = String.valueOf(localAdInfo1.getId()).replace("'", "''");
        if (i != paramList.size() - 1)
          str = str + "'" + id + "',";
        else
          str = str + "'" + id + "')";
      }
      database.execSql(str);
    	} catch (Exception e) {
    		ErrorLogger.logException(e);
    	}
      try
      {
      // Rows whose update date differs are flagged. Rows with a matching date are left as they
      // are. Missing ids are inserted holding only the id and the flag, so their other columns
      // stay null until updateAdInfo fills them.
      for (AdInfo localAdInfo2 : paramList)
      {
        AdInfo	adById = findById(localAdInfo2.getId());
        if (adById!=null && adById.getUpdateDate() != localAdInfo2.getUpdateDate())
        {
          ContentValues localContentValues2 = new ContentValues();
          localContentValues2.put("need_update", Integer.valueOf(1));
          database.update("ad_info", localContentValues2, "id=?", new String[] { localAdInfo2.getId() });
          continue;
        }
        if (adById == null)
        {
          ContentValues localContentValues3 = new ContentValues();
          localContentValues3.put("id", localAdInfo2.getId());
          localContentValues3.put("need_update", Integer.valueOf(1));
          database.insert("ad_info", localContentValues3);
        }
      }
      }
      catch (Exception localException)
      {
        ErrorLogger.logException(localException);
      }
    }
    else
    {
      // A null or empty list clears the whole table.
      database.delete("ad_info", null, null);
    }
  }

  /**
   * Works on the passed SQLiteDatabase rather than the singleton's manager. It empties ad_info,
   * then writes every ad in full with both flags reset to 0. A null list throws after the delete,
   * is logged, and leaves the table empty.
   */
  public static void rebuildTable(SQLiteDatabase database,
		List<AdInfo> paramList) {
	    try
	    {
	      DatabaseManager.delete(database, "ad_info");
	      Iterator<AdInfo> it = paramList.iterator();
	      while (it.hasNext())
	      {
	    	  AdInfo localAdInfo1 = it.next();
	          ContentValues localContentValues = new ContentValues();
	          localContentValues.put("id", localAdInfo1.getId());
	          localContentValues.put("download_url", localAdInfo1.getDownloadUrl());
	          localContentValues.put("update_time", Long.valueOf(localAdInfo1.getUpdateDate()));
	          localContentValues.put("intent_url", localAdInfo1.getJumpUrl());
	          localContentValues.put("mark", localAdInfo1.getRemark());
	          localContentValues.put("priority", Integer.valueOf(localAdInfo1.getPriority()));
	          localContentValues.put("local_path", localAdInfo1.getLocalPath());
	          // Stored as a double so updateAdInfo can compare versions numerically.
	          localContentValues.put("pic_version", Double.valueOf(localAdInfo1.getPicVersion()));
	          localContentValues.put("need_update", Integer.valueOf(0));
	          localContentValues.put("pic_updated", Integer.valueOf(0));
	          DatabaseManager.insert(database, "ad_info",localContentValues);
	        
	      }
	    }
	    catch (Exception localException)
	    {
	      ErrorLogger.logException(localException);
	    }
	  }

  /**
   * Returns the first row with this id, or null when there is none or the query fails. The cursor
   * is closed on every path.
   */
  private AdInfo findById(String id)
  {
    Cursor cursor = null;
    try
    {
    	cursor = database.query("ad_info", null, "id=?", new String[] { id }, null);
      AdInfo localAdInfo = null;
      if (cursor.moveToNext())
        localAdInfo = fromCursor(cursor);
      return localAdInfo;
    }
    catch (Exception e)
    {
    	 ErrorLogger.logException(e);
    } finally {
    	if(cursor != null)
    		cursor.close();
    }
    return null;
  }

  /**
   * Stores the new path for the ad and resets pic_updated to 0. The update is keyed only by id, so
   * an unknown id changes nothing.
   */
  public final void updateLocalPath(String paramString1, String paramString2)
  {
    AdInfo localAdInfo = findById(paramString1);
    if ((localAdInfo != null) && (!AppUtil2.isEmpty(localAdInfo.getLocalPath())))
    {
      File localFile = new File(localAdInfo.getLocalPath());
      localFile.exists();
    }
    try
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("local_path", paramString2);
      localContentValues.put("pic_updated", Integer.valueOf(0));
      database.update("ad_info", localContentValues, "id=?", new String[] { paramString1 });
      return;
    }
    catch (Exception localException)
    {
      ErrorLogger.logException(localException);
    }
  }

  /**
   * listFiles returns null when the directory is missing or cannot be read; nothing is deleted
   * then.
   */
  public final void deleteCachedFiles()
  {
    File[] arrayOfFile = new File(AdPagerAdapter.cacheDir).listFiles(new AdFileFilter(this));
    if (arrayOfFile != null)
    {
      int i = arrayOfFile.length;
      for (int j = 0; ; j++)
      {
        if (j >= i)
          return;
        arrayOfFile[j].delete();
      }
    }
  }

  /**
   * Ends the refresh started by syncList by clearing need_update and writing the fetched download
   * url, jump url, remark, priority, version and update time.
   */
  public final void updateAdInfo(String paramString, AdInfo paramAdInfo)
  {
    try
    {
      AdInfo localAdInfo = findById(paramString);
      ContentValues localContentValues = new ContentValues();
        localContentValues.put("download_url", paramAdInfo.getDownloadUrl());
        localContentValues.put("intent_url", paramAdInfo.getJumpUrl());
      localContentValues.put("mark", paramAdInfo.getRemark());
      localContentValues.put("need_update", Integer.valueOf(0));
      // pic_updated becomes 1 only when the new version is strictly greater; an equal or lower
      // version leaves the stored flag as it was.
      if (paramAdInfo.getPicVersion() > localAdInfo.getPicVersion())
        localContentValues.put("pic_updated", Integer.valueOf(1));
      localContentValues.put("pic_version", Double.valueOf(paramAdInfo.getPicVersion()));
      localContentValues.put("priority", Integer.valueOf(paramAdInfo.getPriority()));
      localContentValues.put("update_time", Long.valueOf(paramAdInfo.getUpdateDate()));
      // A local path is set only while external storage is mounted; otherwise local_path keeps its
      // old value.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        // For a url ending /img/banner01.png, the name is banner01, giving <external
        // storage>/139cx/ad/banner01_.img. The url needs a dot after its last slash; otherwise
        // substring throws and the whole update is logged and skipped.
        String str = paramAdInfo.getDownloadUrl().substring(paramAdInfo.getDownloadUrl().lastIndexOf("/") + 1, paramAdInfo.getDownloadUrl().lastIndexOf("."));
        localContentValues.put("local_path", new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/139cx/ad/").append(str.trim()).append("_.img").toString());
      }
      database.update("ad_info", localContentValues, "id=?", new String[] { paramString });
    }
    catch (Exception localException)
    {
      ErrorLogger.logException(localException);
    }
  }

  /**
   * Each returned AdInfo holds only the id of a row whose need_update is 1. On a query error the
   * items read so far are returned, and the cursor is still closed by the finally block.
   */
  public final List getNeedUpdateList()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor cursor = null;
    try
    {
    	cursor = database.query("ad_info", new String[] { "id" }, "need_update=?", new String[] { "1" }, null);
      while (cursor.moveToNext())
      {
        AdInfo localAdInfo = new AdInfo();
        localAdInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
        localArrayList.add(localAdInfo);
      }
    }
    catch (Exception localException)
    {
      ErrorLogger.logException(localException);
      return localArrayList;
    }
    finally {
    	if(cursor != null)
    		cursor.close();
    }
    
    return localArrayList;
  }

  /**
   * Returns full rows in ascending priority, so lower numbers come first. On an error, the rows
   * read before it are returned.
   */
  public final List getAllAds()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor cursor = null;
    try
    {
    	cursor = database.query("ad_info", null, null, null, "priority ASC");
      while (cursor.moveToNext())
        localArrayList.add(fromCursor(cursor));
    }
    catch (Exception localException)
    {
      ErrorLogger.logException(localException);
      return localArrayList;
    }
    finally {
    	if(cursor != null)
    		cursor.close();
    }
    
    return localArrayList;
  }

  /**
   * Needs every column in the cursor, which is why callers query with a null projection.
   * need_update maps to expired and pic_updated to enabled.
   */
  private static AdInfo fromCursor(Cursor paramCursor)
  {
    AdInfo localAdInfo = new AdInfo();
    localAdInfo.setId(paramCursor.getString(paramCursor.getColumnIndex("id")));
    localAdInfo.setDownloadUrl(paramCursor.getString(paramCursor.getColumnIndex("download_url")));
    localAdInfo.setUpdateDate(paramCursor.getLong(paramCursor.getColumnIndex("update_time")));
    localAdInfo.setJumpUrl(paramCursor.getString(paramCursor.getColumnIndex("intent_url")));
    localAdInfo.setRemark(paramCursor.getString(paramCursor.getColumnIndex("mark")));
    localAdInfo.setLocalPath(paramCursor.getString(paramCursor.getColumnIndex("local_path")));
    localAdInfo.setPriority(paramCursor.getInt(paramCursor.getColumnIndex("priority")));
    boolean expired = (paramCursor.getInt(paramCursor.getColumnIndex("need_update")) != 0);
    localAdInfo.setExpired(expired);
    boolean enabled = (paramCursor.getInt(paramCursor.getColumnIndex("pic_updated")) != 0);
    localAdInfo.setEnabled(enabled);
    localAdInfo.setPicVersion(paramCursor.getDouble(paramCursor.getColumnIndex("pic_version")));
    return localAdInfo;
  }
}
