/*
 * Gives a per-app traffic snapshot and a Wi-Fi check, both through the AppDroid application
 * instance. snapshot looks up the app's uid via getAppUid and then reads the transmitted and
 * received byte counters for that uid into a DataRecord. isWifiConnected scans every network that
 * ConnectivityManager reports.
 */
package com.android.suzhoumap.logic.stats.traffic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.stats.model.DataRecord;

public final class TrafficHelper {

    /**
     * 流量记录快照
     * 
     * @return returns <code>DataRecord</code>
     */
    public static DataRecord snapshot() {
        final int appUid = getAppUid();

        DataRecord record = new DataRecord();
        // The transmitted byte count goes into startTime and the received count into endTime.
        // lastUpdate is the wall clock in milliseconds plus AppDroid's lastUpdate field.
        record.setStartTime(TrafficStats.getUidTxBytes(appUid));
        record.setEndTime(TrafficStats.getUidRxBytes(appUid));
        record.setLastUpdate(System.currentTimeMillis() + AppDroid.getInstance().lastUpdate);
        
        return record;
    }

    private static int getAppUid() {
        // -1 is returned when the package lookup throws NameNotFoundException, after the error is
        // logged.
        int appUid = -1;
    	PackageManager pm = AppDroid.getInstance().getPackageManager();
		try {
			ApplicationInfo info = pm.getPackageInfo(AppDroid.getInstance().getApplicationContext().getPackageName(), 0).applicationInfo;
			appUid = info.uid;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.logError(e);
		}
        
        return appUid;
    }

    /**
     * 判断当前Wifi连接状况
     * 
     * @return returns <code>true</code> 当前Wifi已连接; <code>false</code> 未连接
     */
    public static boolean isWifiConnected() {
    	Context context = AppDroid.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos == null)
					return false;
				// A network counts only if its type name equals "WIFI" exactly and it is
				// connected. Other entries are skipped, and the method returns at the first match.
				for (int i = 0; i < infos.length; i++)
					if (infos[i].getTypeName().equals("WIFI")
							&& infos[i].isConnected())
						return true;
			}
			// 缺少权限时视为未连接
			catch (SecurityException se) {
			}
		}

		return false;
	}

}
