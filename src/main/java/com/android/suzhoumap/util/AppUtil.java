/*
 * Reads the installed app's version name from the package manager. If the package lookup fails, it
 * logs the error and returns an empty string.
 */
package com.android.suzhoumap.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Package information of the installed app.
 */
public final class AppUtil {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.log(e);
			return "";
		}
	}
}
