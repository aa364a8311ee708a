/*
 * Decides which cached files can be deleted. A file is accepted only when no ad_info row has a
 * local_path equal to its absolute path.
 */
package com.android.suzhoumap.logic.cache;

import android.database.Cursor;

import com.android.suzhoumap.common.log.ErrorLogger;

import java.io.File;
import java.io.FileFilter;

final class AdFileFilter implements FileFilter {
	final AdInfoDao adDao;

	AdFileFilter(AdInfoDao target) {
		this.adDao = target;
	}

	// Accepts only files that no ad row refers to any more.
	@Override
	public final boolean accept(File file) {
		try {
			Cursor localCursor = this.adDao.database.query("ad_info", new String[] { "id" }, "local_path=?", new String[] { file.getAbsolutePath() }, null);
			try {
				return localCursor.getCount() > 0 ? false : true;
			} finally {
				localCursor.close();
			}
		} catch (Exception localException) {
			// If the query fails, the file falls through to acceptance and so becomes eligible for
			// deletion.
			ErrorLogger.logException(localException);
		}
		return true;
	}
}
