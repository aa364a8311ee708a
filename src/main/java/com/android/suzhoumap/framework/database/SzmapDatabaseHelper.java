/*
 * Creates and upgrades the app's SQLite file szmap.db at schema version 15 on top of
 * SQLiteOpenHelper. A fresh install goes through onCreate, which builds every table, seeds city
 * and ad-region rows and copies stored preferences into the database, all inside one transaction.
 * An existing file at versions 3 to 14 goes through onUpgrade, which picks the branch for the
 * exact old/new pair and calls a chain of private step methods, one per version increment, in
 * ascending order. Each step opens its own transaction and logs rather than rethrows any
 * exception, so a failed step is rolled back alone while the steps after it still run.
 */
package com.android.suzhoumap.framework.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.database.BusWatchDao;
import com.android.suzhoumap.logic.database.HLineDao;
import com.android.suzhoumap.logic.database.HStationDao;
import com.android.suzhoumap.logic.cache.AdInfoDao;
import com.android.suzhoumap.logic.cache.CitySwitchDao;
import com.android.suzhoumap.logic.cache.NoticeStore;
import com.android.suzhoumap.logic.info.parser.AdInfoParser;
import com.android.suzhoumap.logic.storage.BikeDao;
import com.android.suzhoumap.logic.storage.BikeDao2;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.PlaceDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.logic.storage.StationDao2;
import com.android.suzhoumap.logic.storage.TransferDao;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.logic.busremind.BusRemindDao;
import com.android.suzhoumap.logic.service.push.avoscloud.db.AvosIdStore;
import com.android.suzhoumap.logic.stats.db.ActiveInfoStore;
import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.logic.taxi.store.TaxiRecordStore;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.util.PrefsMigrator;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.util.ArrayList;

/**
 * 数据库版本管理
 */
public final class SzmapDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Connector whose database handle is the one shut by close(); it is not read anywhere else in
	 * this class.
	 */
	final DatabaseConnector store;

	public SzmapDatabaseHelper(DatabaseConnector store, Context context) {
		// Passing 15 makes SQLiteOpenHelper call onCreate for a missing file and onUpgrade for a
		// stored version below 15; the null argument selects the default cursor factory.
		super(context, "szmap.db", null, 15);
		this.store = store;
	}

	/**
	 * Builds the full version-15 schema in one transaction, so a new install ends with the same
	 * tables an upgraded install reaches. Any exception skips setTransactionSuccessful, which
	 * rolls back every statement here; the exception is only logged and onCreate still returns
	 * normally.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(TaxiRecordStore.CREATE_TABLE_SQL);
			db.execSQL(BusWatchDao.createSql);
			db.execSQL(HLineDao.createSql);
			db.execSQL(HStationDao.createSql);
			db.execSQL(com.android.suzhoumap.logic.database.TransferDao.CREATE_TABLE_SQL);
			db.execSQL(NoticeStore.CREATE_TABLE_SQL);
			db.execSQL(AdInfoDao.CREATE_TABLE_SQL);
			db.execSQL(LineDao.createSql);
			db.execSQL(PlaceDao.createSql);
			db.execSQL(StationDao2.createSql);
			db.execSQL(TransferDao.createSql);
			db.execSQL(UserInfoDao.CREATE_TABLE_SQL);
			db.execSQL(ActiveInfoStore.CREATE_SQL);
			db.execSQL(TrafficStore.CREATE_SQL);
			db.execSQL(DailyStatsStore.CREATE_SQL);
			db.execSQL(BusRemindDao.CREATE_TABLE_SQL);
			db.execSQL(CommonPlaceDao.CREATE_SQL);
			db.execSQL(BikeDao.CREATE_TABLE_SQL);
			db.execSQL(BikeDao2.createSql);
			db.execSQL(com.android.suzhoumap.logic.storage.place.PlaceDao.CREATE_SQL);
			db.execSQL(CitySwitchDao.CREATE_TABLE_SQL);
			db.execSQL(PeccancyDao.CREATE_SQL);
			db.execSQL(StepDatabase.CREATE_TABLE_SQL);
			db.execSQL(AvosIdStore.CREATE_TABLE_SQL);

			// Seeding must follow the CitySwitchDao CREATE statement above, since it writes into
			// that table.
			CitySwitchDao.insertDefaultCities(db);

			// Same parse-and-rebuild sequence as reloadRegionResource: the session's station list
			// starts empty, parseXml reads the raw adinfo resource, and the resulting list is
			// handed to AdInfoDao.rebuildTable, whose table was created earlier in this method.
			SessionData sessionData = new SessionData();
			sessionData.setStations(new ArrayList<>());
			new AdInfoParser().parseXml(sessionData, AppDroid.getInstance().getResources().openRawResource(R.raw.adinfo));
			AdInfoDao.rebuildTable(db, sessionData.getStations());

			// The preference table has to exist before migratePrefsToDb writes into it; the
			// upgrade path keeps the same order in addUserTicket.
			db.execSQL(SharedPrefsDb.createTableSql);
			PrefsMigrator.migratePrefsToDb(db);

			// Created last and left empty on a fresh install; upgraded installs fill this table
			// from StationDao2 in migrateToVersion15.
			db.execSQL(StationDao.CREATE_TABLE_SQL);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Logged and swallowed: the caller sees no failure, only the rollback of this
			// transaction.
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Matches the exact (oldVersion, newVersion) pair instead of looping. Each branch lists the
	 * steps from oldVersion+1 up to newVersion: 4 addWatchAndNoticeColumns, 5
	 * addUserInvitationCode, 6 reloadRegionResource, 7 addDailyInfoType, 8 addUserTicket, 9
	 * addRegionIdToLinesAndStations, 10 addRegionIdToTransfers, 11 addAdRegionIdAndCityPrefs, 12
	 * addRegionIdToBikes, 13 addTimeAndTypeColumns, 14 addTimeToStationsAndBikes, 15
	 * migrateToVersion15. Example: 9 to 12 runs the transfer, ad-region and bike steps in that
	 * order. Old versions 1 and 2, or any unlisted pair, fall through and change nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every branch starting at 3 begins with the 3-to-4 step; a later step may depend on an
		// earlier one, such as addAdRegionIdAndCityPrefs writing into the preference table that
		// addUserTicket creates.
		if (oldVersion==3&&newVersion==4) {
			addWatchAndNoticeColumns(db);
		} else if (oldVersion==3&&newVersion==5) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
		} else if (oldVersion==3&&newVersion==6) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
		} else if (oldVersion==3&&newVersion==7) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
		} else if (oldVersion==3&&newVersion==8) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
		} else if (oldVersion==3&&newVersion==9) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
		} else if (oldVersion==3&&newVersion==10) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
		} else if (oldVersion==3&&newVersion==11) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==3&&newVersion==12) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==3&&newVersion==13) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==3&&newVersion==14) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==3&&newVersion==15) {
			addWatchAndNoticeColumns(db);
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==4&&newVersion==5) {
			addUserInvitationCode(db);
		} else if (oldVersion==4&&newVersion==6) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
		} else if (oldVersion==4&&newVersion==7) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
		} else if (oldVersion==4&&newVersion==8) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
		} else if (oldVersion==4&&newVersion==9) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
		} else if (oldVersion==4&&newVersion==10) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
		} else if (oldVersion==4&&newVersion==11) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==4&&newVersion==12) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==4&&newVersion==13) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==4&&newVersion==14) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==4&&newVersion==15) {
			addUserInvitationCode(db);
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==5&&newVersion==6) {
			reloadRegionResource(db);
		} else if (oldVersion==5&&newVersion==7) {
			reloadRegionResource(db);
			addDailyInfoType(db);
		} else if (oldVersion==5&&newVersion==8) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
		} else if (oldVersion==5&&newVersion==9) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
		} else if (oldVersion==5&&newVersion==10) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
		} else if (oldVersion==5&&newVersion==11) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==5&&newVersion==12) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==5&&newVersion==13) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==5&&newVersion==14) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==5&&newVersion==15) {
			reloadRegionResource(db);
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==6&&newVersion==7) {
			addDailyInfoType(db);
		} else if (oldVersion==6&&newVersion==8) {
			addDailyInfoType(db);
			addUserTicket(db);
		} else if (oldVersion==6&&newVersion==9) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
		} else if (oldVersion==6&&newVersion==10) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
		} else if (oldVersion==6&&newVersion==11) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==6&&newVersion==12) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==6&&newVersion==13) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==6&&newVersion==14) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==6&&newVersion==15) {
			addDailyInfoType(db);
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==7&&newVersion==8) {
			addUserTicket(db);
		} else if (oldVersion==7&&newVersion==9) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
		} else if (oldVersion==7&&newVersion==10) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
		} else if (oldVersion==7&&newVersion==11) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==7&&newVersion==12) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==7&&newVersion==13) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==7&&newVersion==14) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==7&&newVersion==15) {
			addUserTicket(db);
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==8&&newVersion==9) {
			addRegionIdToLinesAndStations(db);
		} else if (oldVersion==8&&newVersion==10) {
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
		} else if (oldVersion==8&&newVersion==11) {
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==8&&newVersion==12) {
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==8&&newVersion==13) {
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==8&&newVersion==14) {
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==8&&newVersion==15) {
			addRegionIdToLinesAndStations(db);
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==9&&newVersion==10) {
			addRegionIdToTransfers(db);
		} else if (oldVersion==9&&newVersion==11) {
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==9&&newVersion==12) {
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==9&&newVersion==13) {
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==9&&newVersion==14) {
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==9&&newVersion==15) {
			addRegionIdToTransfers(db);
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==10&&newVersion==11) {
			addAdRegionIdAndCityPrefs(db);
		} else if (oldVersion==10&&newVersion==12) {
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
		} else if (oldVersion==10&&newVersion==13) {
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==10&&newVersion==14) {
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==10&&newVersion==15) {
			addAdRegionIdAndCityPrefs(db);
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==11&&newVersion==12) {
			addRegionIdToBikes(db);
		} else if (oldVersion==11&&newVersion==13) {
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
		} else if (oldVersion==11&&newVersion==14) {
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==11&&newVersion==15) {
			addRegionIdToBikes(db);
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==12&&newVersion==13) {
			addTimeAndTypeColumns(db);
		} else if (oldVersion==12&&newVersion==14) {
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==12&&newVersion==15) {
			addTimeAndTypeColumns(db);
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==13&&newVersion==14) {
			addTimeToStationsAndBikes(db);
		} else if (oldVersion==13&&newVersion==15) {
			addTimeToStationsAndBikes(db);
			migrateToVersion15(db);
		} else if (oldVersion==14&&newVersion==15) {
			// A new schema version needs a new step method appended to every branch, plus one new
			// branch for each old version, ending at the new version.
			migrateToVersion15(db);
		}
	}

	/**
	 * Step 3 to 4: creates the BikeDao table and the second PlaceDao table, and adds owner phone,
	 * flag and delete-flag columns to bus_watch and common_place plus end-time and state columns
	 * to notice.
	 */
	private static void addWatchAndNoticeColumns(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(BikeDao.CREATE_TABLE_SQL);
			// SQLite rejects ADD for a column that already exists; that exception jumps to the
			// catch, so the remaining statements of this step are skipped and the whole step is
			// rolled back.
			db.execSQL("ALTER TABLE bus_watch ADD user_phone TEXT");
			db.execSQL("ALTER TABLE bus_watch ADD flag INTEGER");
			db.execSQL("ALTER TABLE bus_watch ADD delete_flag TEXT");
			db.execSQL("ALTER TABLE common_place ADD user_phone TEXT");
			db.execSQL("ALTER TABLE common_place ADD flag INTEGER");
			db.execSQL("ALTER TABLE common_place ADD delete_flag TEXT");
			db.execSQL("ALTER TABLE notice ADD e_time TEXT");
			db.execSQL("ALTER TABLE notice ADD state INTEGER");
			db.execSQL(com.android.suzhoumap.logic.storage.place.PlaceDao.CREATE_SQL);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 4 to 5: empties user_info through UserInfoDao before adding invitation_code, so no
	 * stored user row is left without the new column's value.
	 */
	private static void addUserInvitationCode(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			UserInfoDao.clearTable(db);
			db.execSQL("ALTER TABLE user_info ADD invitation_code TEXT");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 5 to 6: rereads the bundled adinfo raw resource and rebuilds the AdInfoDao table from
	 * it, using the same sequence as onCreate.
	 */
	private static void reloadRegionResource(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			SessionData sessionData = new SessionData();
			// Resources come from the AppDroid singleton, not from the Context given to the
			// constructor, so that singleton must be set up before an upgrade runs.
			sessionData.setStations(new ArrayList<>());
			new AdInfoParser().parseXml(sessionData, AppDroid.getInstance().getResources().openRawResource(R.raw.adinfo));
			AdInfoDao.rebuildTable(db, sessionData.getStations());
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 6 to 7: adds an integer type column to daily_info; existing rows get NULL there.
	 */
	private static void addDailyInfoType(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE daily_info ADD type INTEGER");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 7 to 8: creates the database-backed preference table, copies preferences into it, lets
	 * UserInfoDao migrate stored passwords, then adds the ticket column to user_info.
	 */
	private static void addUserTicket(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// Must precede migratePrefsToDb and every later step that calls SharedPrefsDb, because
			// those write into this table.
			db.execSQL(SharedPrefsDb.createTableSql);
			PrefsMigrator.migratePrefsToDb(db);
			UserInfoDao.migratePasswords(db);
			db.execSQL("ALTER TABLE user_info ADD ticket TEXT");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 8 to 9: adds a text region_id to the h_ and f_ line and station tables; existing rows
	 * keep NULL.
	 */
	private static void addRegionIdToLinesAndStations(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE h_line ADD region_id TEXT");
			db.execSQL("ALTER TABLE f_line ADD region_id TEXT");
			db.execSQL("ALTER TABLE h_station ADD region_id TEXT");
			db.execSQL("ALTER TABLE f_station ADD region_id TEXT");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 9 to 10: same region_id column for both transfer tables.
	 */
	private static void addRegionIdToTransfers(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE h_transfer ADD region_id TEXT");
			db.execSQL("ALTER TABLE f_transfer ADD region_id TEXT");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 10 to 11: creates and seeds the city table, copies the saved city into the database
	 * preference table, then adds region_id to ad_info.
	 */
	private static void addAdRegionIdAndCityPrefs(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(CitySwitchDao.CREATE_TABLE_SQL);
			CitySwitchDao.insertDefaultCities(db);

			// 支持多城市数据字段迁移
			SharedPreferences sharedPrefs = AppDroid.getInstance().getApplicationContext()
					.getSharedPreferences("SharedPreferencesUtil", Context.MODE_PRIVATE);
			// Both city_name and city_id must be present; if either is missing, neither is copied,
			// so the stored pair never ends up half set.
			if (sharedPrefs.getString("city_name", null)!=null
					&&sharedPrefs.getString("city_id", null)!=null) {
				SharedPrefsDb.putStringInDb(db, "city_name", sharedPrefs.getString("city_name", null));
				SharedPrefsDb.putStringInDb(db, "city_id", sharedPrefs.getString("city_id", null));
			}

			// Runs after the city copy, so if ad_info already has region_id the exception rolls
			// back the city table and the copied values too.
			db.execSQL("ALTER TABLE ad_info ADD region_id TEXT");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 11 to 12: adds region_id to f_bike, then creates the step and AvosIdStore tables.
	 */
	private static void addRegionIdToBikes(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE f_bike ADD region_id TEXT");

			// If the ALTER above throws, these two CREATE statements are skipped and the tables
			// stay missing after this step.
			db.execSQL(StepDatabase.CREATE_TABLE_SQL);
			db.execSQL(AvosIdStore.CREATE_TABLE_SQL);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 12 to 13: creates the BikeDao2 and PeccancyDao tables, adds h_time and type to h_line
	 * and h_station and s_guid to f_line, then runs the DAO migrations.
	 */
	private static void addTimeAndTypeColumns(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(BikeDao2.createSql);
			db.execSQL(PeccancyDao.CREATE_SQL);
			db.execSQL("ALTER TABLE h_line ADD h_time TEXT");
			db.execSQL("ALTER TABLE h_station ADD h_time TEXT");
			db.execSQL("ALTER TABLE h_line ADD type TEXT");
			db.execSQL("ALTER TABLE h_station ADD type TEXT");
			db.execSQL("ALTER TABLE f_line ADD s_guid TEXT");
			// Runs only after both type columns were added above, so these migrations can read and
			// write them.
			HLineDao.migrateTypes(db);
			HStationDao.migrateTypes(db);
			// Table setup for LineDao and StationDao2 goes through their own createTable methods
			// instead of execSQL; addTimeToStationsAndBikes calls both again.
			LineDao.createTable(db);
			StationDao2.createTable(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 13 to 14: adds a time column to f_station and f_bike, then repeats the LineDao and
	 * StationDao2 table setup.
	 */
	private static void addTimeToStationsAndBikes(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE f_station ADD time TEXT");
			db.execSQL("ALTER TABLE f_bike ADD time TEXT");
			LineDao.createTable(db);
			StationDao2.createTable(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Step 14 to 15: creates the StationDao table and fills it with every station that StationDao2
	 * lists from the same database handle.
	 */
	private static void migrateToVersion15(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(StationDao.CREATE_TABLE_SQL);
			// Reading and writing share this step's transaction, so a failed insert also drops the
			// newly created table, leaving the database without it.
			StationDao.insertStations(db, StationDao2.listAllStations(db));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Closes only the handle held by the connector and does not call super.close(); a failure
	 * while closing is logged and not rethrown.
	 */
	@Override
	public void close() {
		try {
			store.database.close();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
