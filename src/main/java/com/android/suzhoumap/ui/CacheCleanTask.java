/*
 * Background job that SplashActivity starts on its own thread. It first clears the ad cache
 * through AdInfoDao. Then, only when external storage is mounted and the download folder exists,
 * it deletes every file in that folder whose name ends in .png.
 */
package com.android.suzhoumap.ui;

import android.os.Environment;

import com.android.suzhoumap.logic.cache.AdInfoDao;

import java.io.File;

final class CacheCleanTask
	implements Runnable
{

	CacheCleanTask(SplashActivity splashactivity)
	{
		super();
		activity = splashactivity;
	}

	public final void run()
	{
		AdInfoDao.getInstance().deleteCachedFiles();
		if (Environment.getExternalStorageState().equals("mounted"))
		{
			File file = new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
					.getAbsolutePath()))).append("/139cx/download/").toString());
			if (file.exists())
			{
				// Remove downloaded PNG files
				File afile[] = file.listFiles(new PngFilenameFilter(this));
				// listFiles can return null, for example on an I/O error, so the loop is guarded.
				if (afile != null)
				{
					int i = afile.length;
					for (int j = 0; j < i; j++)
						afile[j].delete();

				}
			}
		}
	}

	final SplashActivity activity;
}
