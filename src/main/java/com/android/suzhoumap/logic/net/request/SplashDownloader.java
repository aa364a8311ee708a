/*
 * Runnable that streams a URL into a temporary file and then renames that file to fileName.img
 * inside targetDir. Only when the rename succeeds does it store fileName as the splash pid (type
 * 0) or the activity pid (type 1), so the stored id always matches an image that finished
 * downloading. URL and I/O errors are logged, and both streams are closed in finally.
 */
package com.android.suzhoumap.logic.net.request;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.PrefsAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class SplashDownloader implements Runnable {
	final MessageLogic owner;
	private final File tempFile;
	private final String url;
	private final File targetDir;
	private final String fileName;
	private final int type;

	SplashDownloader(final MessageLogic owner, File tempFile,
			final String url, final File targetDir,
			final String fileName, final int type) {
		this.owner = owner;
		this.tempFile = tempFile;
		this.url = url;
		this.targetDir = targetDir;
		this.fileName = fileName;
		this.type = type;
	}

	@Override
	public final void run() {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tempFile);
			in = new URL(url).openConnection().getInputStream();
			final byte[] buffer = new byte[2048];
			// read returns the number of bytes filled, which can be fewer than 2048, and -1 at the
			// end of the stream.
			for (int len; (len = in.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
			// If the rename fails, no pid is changed, so MessageLogic will try this download again
			// next time.
			if (tempFile.renameTo(new File(targetDir,
					new StringBuilder(String.valueOf(fileName))
							.append(".img").toString()))) {
				if (type == 0) {
					PrefsAccessor.getPrefs().setSplashPid(fileName);
				} else if (type == 1) {
					PrefsAccessor.getPrefs().setActivityPid(fileName);
				}
			}
		} catch (MalformedURLException e) {
			ErrorLogger.log(e);
		} catch (IOException e) {
			ErrorLogger.log(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
