/*
 * Opens the app's SQLite database through SzmapDatabaseHelper and keeps the handle until close
 * drops it. openDatabase first waits out locks held by other threads, then tries a writable and
 * next a readable database, retrying on failure.
 */
package com.android.suzhoumap.framework.database;

import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;

public final class DatabaseConnector {

	private SzmapDatabaseHelper helper = null;
	
	SQLiteDatabase database = null;

	private int retryCount;
	
	public DatabaseConnector() {
		this.helper = new SzmapDatabaseHelper(this, AppDroid.getInstance().getApplicationContext());
	}

	public final SQLiteDatabase openDatabase() {
		// Polls every 10 ms while another thread holds the database lock. Interruptions are
		// logged and the wait continues.
		while (database != null && database.isDbLockedByOtherThreads()) {
			ErrorLogger.logWait();
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				ErrorLogger.logError(e);
			}
		}

		this.retryCount = 0;
		// Up to 61 attempts with 50 ms pauses, about 3 seconds in all; if every attempt fails,
		// null is returned. An already open handle skips this loop.
		while (this.database == null && retryCount <= 60) {
			ErrorLogger.logTrace();
			try {
				this.database = this.helper.getWritableDatabase();
			} catch (Exception ex) {
				try {
					this.database = this.helper.getReadableDatabase();
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
			}
			
			if (this.database == null) {
				this.retryCount++;
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex2) {
					ErrorLogger.logError(ex2);
				}
			}
		}
		return this.database;
	}

	public final void close() {
		if (this.helper != null) {
			this.helper.close();
		}
		// Dropping the reference makes the next openDatabase open the database afresh.
		this.database = null;
	}
}
