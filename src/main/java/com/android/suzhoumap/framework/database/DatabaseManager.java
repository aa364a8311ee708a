/*
 * Gives the app one shared entry point for SQLite queries, inserts, updates, deletes and raw SQL.
 * Each instance method reopens or reuses the database through DatabaseConnector, stores the handle
 * in the database field, and runs its operation while holding the manager's lock. The static
 * overloads work on a database the caller passes in.
 */
package com.android.suzhoumap.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {

	private DatabaseConnector connector = new DatabaseConnector();
	
	SQLiteDatabase database;

	// Only DatabaseHolder creates the single instance
    DatabaseManager() {
    }

	public static DatabaseManager getInstance() {
		return DatabaseHolder.INSTANCE;
	}

	public final synchronized void close() {
		connector.close();
	}

	public final synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		// If openDatabase gives up and returns null, the next line throws NullPointerException;
		// the same holds for every instance method below.
		this.database = this.connector.openDatabase();
		// Grouping and having are passed as null, so rows come back ungrouped.
		return this.database.query(table, columns, selection, selectionArgs, null, null, sortOrder);
	}
	
	public final synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		this.database = this.connector.openDatabase();
		return this.database.rawQuery(sql, selectionArgs);
	}
	
	/**
	 * Static synchronized methods lock the class object, not the instance, so they do not exclude
	 * the instance methods. Null columns select every column.
	 */
	public static synchronized Cursor query(SQLiteDatabase database, String tableName, String fieldName,
			String[] fileValue) {
		return database.query(tableName, null, fieldName, fileValue, null, null, null);
	}
	
	public final synchronized long insert(String tableName, ContentValues values) {
		this.database = this.connector.openDatabase();
		return this.database.insert(tableName, null, values);
	}
	
	public static synchronized long insert(SQLiteDatabase database, String tableName, ContentValues values) {
		return database.insert(tableName, null, values);
	}
	
	public final synchronized int delete(String tableName, String whereClause, String[] whereArgs) {
		this.database = this.connector.openDatabase();
		return this.database.delete(tableName, whereClause, whereArgs);
	}

	public static synchronized int delete(SQLiteDatabase database, String table) {
		// A null where clause deletes every row of the table and returns the number removed.
		return database.delete(table, null, null);
	}
	
	public final synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		this.database = this.connector.openDatabase();
		return this.database.update(table, values, whereClause, whereArgs);
	}
	
	public static synchronized int update(SQLiteDatabase database, String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}
	
	public final synchronized void execSql(String sql) {
		this.database = this.connector.openDatabase();
		this.database.execSQL(sql);
	}

}
