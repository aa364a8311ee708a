/*
 * Stores the signed-in user as a single row in user_info and keeps the app-wide current user in
 * step with it. saveUser replaces the whole table with one row, and loadUser reads the first row
 * back. Both pass the user to cacheUser, which sets AppDroid's currentUser and then calls the
 * line, station, bike, bus-watch and common-place DAOs. clearUser and clearTable empty the table
 * and reset currentUser. migratePasswords and clearTable act on a given SQLiteDatabase instead of
 * the shared DatabaseManager.
 */
package com.android.suzhoumap.logic.account.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.database.BusWatchDao;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.logic.storage.BikeDao;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.GaeaInfoUtil;
import com.gaeainfo.codec.AESCodec;
import com.gaeainfo.codec.MD5Codec;

public final class UserInfoDao {
	//===========================================================
	// Constant Fields
	//===========================================================
	public static final String CREATE_TABLE_SQL = "CREATE TABLE "
		+"user_info("
		+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+"name TEXT,"
		+"phone TEXT,"
		+"password TEXT,"
		+"sex_type INTEGER,"
		+"user_typ TEXT,"
		+"login_state INTEGER,"
		+"invitation_code TEXT,"
		+"ticket TEXT"
		+")";
	
	//===========================================================
	// Fields
	//===========================================================
	private static UserInfoDao instance = null;
	
	private DatabaseManager database = null;		
	
	//===========================================================
	// Constructors
	//===========================================================
	private UserInfoDao() {
		this.database = DatabaseManager.getInstance();		
	}
	
	/**
	 * Synchronized, so concurrent first calls still build only one instance.
	 */
	public static synchronized UserInfoDao getInstance() {
		if(instance == null) {
			instance = new UserInfoDao();			
		}
		
		return instance;
	}
	
	//===========================================================
	// Methods
	//===========================================================
	public final void saveUser(UserInfo user) {
		try {
			
			// Deleting every row first keeps the table at one user. If a later step throws, the
			// error is only logged, so the table can be left empty and cacheUser skipped.
			this.database.delete("user_info", null, null);
			
			ContentValues values = new ContentValues();
			values.put("name", user.getUserName());
			values.put("phone", user.getPhone());
			values.put("password", user.getPassword());
			values.put("sex_type", user.getSex());
			values.put("user_typ", user.getAccountType());
			values.put("login_state", user.getLoginState());
			values.put("invitation_code", user.getInviteCode());
			values.put("ticket", user.getUserKey());
			
			this.database.insert("user_info", values);
			
			cacheUser(user);
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	// 将旧版本保存的密码和账户类型转换为新的格式
	public static void migratePasswords(SQLiteDatabase db) {
		Cursor c = null;
		try {
			// Only the first row is converted, matching the one-row table saveUser keeps.
			c = DatabaseManager.query(db, "user_info", null, null);
			if(c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("_id"));
				String text = c.getString(c.getColumnIndex("password"));
				String accountType = c.getString(c.getColumnIndex("user_typ"));
				
				// The stored text is decrypted first. "APP" rows are rewritten as the MD5 form
				// under "139", and "APPCM" rows as AES text under "CMCC". Any other type is
				// written back decrypted with its type unchanged. A null user_typ throws on
				// equals, which is logged, and nothing is updated.
				text = AppUtil2.decryptDes(text);
				if(accountType.equals("APP")) {
					accountType = "139";
					text = MD5Codec.encodePassword(text);
				} else if(accountType.equals("APPCM")) {
					accountType = "CMCC";
					String key = GaeaInfoUtil.makePasswordAESKey();
					text = AESCodec.encrypt(text, key);
				}
				
				ContentValues values = new ContentValues();
				values.put("password", text);
				values.put("user_typ", accountType);
				
				db.update("user_info", values, "_id=?", new String[]{String.valueOf(id)});
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
		} finally {
			// The cursor is closed on every path, including after a logged error.
			if(c != null) {
				c.close();
			}
		}
	}

	public final UserInfo loadUser() {
		Cursor c = null;
		try {
			c = this.database.query("user_info", null, null, null, null);
			// Only the first row is read. Null is returned when the table is empty or any step
			// throws.
			if(c.moveToNext()) {
				UserInfo user = new UserInfo();
				user.setId(c.getInt(c.getColumnIndex("_id")));
				user.setUserName(c.getString(c.getColumnIndex("name")));
				user.setPhone(c.getString(c.getColumnIndex("phone")));
				user.setPassword(c.getString(c.getColumnIndex("password")));
				user.setSex(c.getInt(c.getColumnIndex("sex_type")));
				user.setAccountType(c.getString(c.getColumnIndex("user_typ")));
				user.setLoginState(c.getInt(c.getColumnIndex("login_state")));
				user.setInviteCode(c.getString(c.getColumnIndex("invitation_code")));
				user.setUserKey(c.getString(c.getColumnIndex("ticket")));

				// Loading also updates currentUser and the other DAOs, just as saveUser does.
				cacheUser(user);
				return user;
			}
			
			return null;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			if(c != null) {
				c.close();
			}
		}
	}

	public final void clearUser() {
		// Unlike saving or loading, clearing does not call the other DAOs.
		this.database.delete("user_info", null, null);
		
		AppDroid.getInstance().currentUser = null;
	}
	
	public static void clearTable(SQLiteDatabase db) {
		// Same effect as clearUser but on the passed database.
		DatabaseManager.delete(db, "user_info");
		
		AppDroid.getInstance().currentUser = null;
	}
	
	// 缓存当前用户并同步其他本地数据
	private static void cacheUser(UserInfo user) {
        // currentUser is set before the other DAOs are called, so any of them that read it see the
        // new user.
        AppDroid.getInstance().currentUser = user;
        
        LineDao.getInstance().bindUnownedLines();
        
        StationDao.getInstance().unbindUser();
        
        BikeDao.getInstance().unbindUser();  
        
        BusWatchDao.getInstance().assignUserPhone();
        
        CommonPlaceDao.getInstance().bindAnonymousPlaces();
	}
}
