/*
 * Holds the CREATE TABLE statement for f_transfer. Each row stores a start point and an end point,
 * each with name, address, type, id and coordinates, plus xml_data.
 */
package com.android.suzhoumap.logic.storage;

public final class TransferDao {
	private static TransferDao instance = null;
	/**
	 * 建表SQL语句
	 */
	public static final String createSql = "CREATE TABLE f_transfer" +
			"(uuid TEXT,start_name TEXT,start_addr TEXT,s_type INTEGER,s_id TEXT,s_longitude TEXT," +
			"s_latitude TEXT,end_name TEXT,end_addr TEXT,e_type INTEGER,e_id TEXT,e_longitude TEXT," +
			"e_latitude TEXT,xml_data TEXT,user_phone TEXT,flag INTEGER,region_id TEXT,delete_flag TEXT)";
}
