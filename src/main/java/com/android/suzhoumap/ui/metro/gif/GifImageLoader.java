package com.android.suzhoumap.ui.metro.gif;

import com.android.suzhoumap.common.log.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the GIF that a bike station row shows in place of a count.
 */
public final class GifImageLoader {

	/**
	 * Reads the whole image at url into memory. Returns null for an empty url, a reply other than
	 * 200 or any I/O error.
	 */
	public static InputStream load(String url) {
		if (url == null || url.length() == 0)
			return null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != 200)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
