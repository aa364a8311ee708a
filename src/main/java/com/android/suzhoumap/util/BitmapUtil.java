package com.android.suzhoumap.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Decodes bitmaps from files, resources, the app's assets ("assets://name") and http(s) URLs.
 */
public final class BitmapUtil {

	public static Bitmap decodeFile(String path) {
		if (AppUtil2.isEmpty(path)) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap loadResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			close(in);
		}
	}

	/** Loads from an http(s) URL (downloading it), an "assets://" path or a local file path. */
	public static Bitmap loadBitmap(String location) {
		if (AppUtil2.isEmpty(location)) {
			return null;
		}
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			if (location.startsWith("http://") || location.startsWith("https://")) {
				connection = (HttpURLConnection) new URL(location).openConnection();
				// A connect timeout of 15 s or a read timeout of 30 s raises an IOException, which
				// is caught below and returns null.
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				// Any status other than 200 returns null without reading the body.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				in = connection.getInputStream();
			} else if (location.startsWith("assets://")) {
				in = AppDroid.getInstance().getAssets().open(location.substring(9));
			} else {
				// Returns before the stream decode. The finally block still runs, finding nothing
				// open.
				return decodeFile(location);
			}
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			close(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
	}
}
