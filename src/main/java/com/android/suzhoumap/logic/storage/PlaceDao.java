/*
 * Holds the CREATE TABLE statement for f_place, where coordinates are TEXT and flag is INTEGER.
 */
package com.android.suzhoumap.logic.storage;

public final class PlaceDao {
	private static PlaceDao instance = null;
	/**
	 * 建表SQL语句
	 */
	public static final String createSql = "CREATE TABLE f_place" +
			"(uuid TEXT,p_name TEXT,p_addr TEXT,longitude TEXT,latitude TEXT,user_phone TEXT,flag INTEGER,delete_flag TEXT)";
	
}
