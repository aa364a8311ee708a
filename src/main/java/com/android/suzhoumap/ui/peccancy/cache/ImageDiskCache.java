/*
 * Keeps one process-wide cache built from the application context on the first getInstance call;
 * later calls ignore their context. Query results sit in an in-memory map that lasts only as long
 * as the process. Images are written as JPEG files to a "peccancy" folder in the app cache
 * directory and read back by file name.
 */
package com.android.suzhoumap.ui.peccancy.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 违章缓存: 查询结果按车牌+车架号保存在内存中, 违章图片按文件名保存在缓存目录.
 */
public final class ImageDiskCache {
	private static ImageDiskCache instance;

	/**
	 * Both get and put lock the instance. A duplicate key replaces the old value, and an unknown
	 * key returns null.
	 */
	private final Map records = new HashMap();
	private final File dir;

	private ImageDiskCache(Context context) {
		dir = new File(context.getApplicationContext().getCacheDir(), "peccancy");
		dir.mkdirs();
	}

	public static synchronized ImageDiskCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDiskCache(context);
		}
		return instance;
	}

	public final synchronized Object get(String key) {
		return records.get(key);
	}

	public final synchronized void put(String key, Serializable value) {
		records.put(key, value);
	}

	/** 读取已缓存的图片, 没有时返回null */
	public final Bitmap getBitmap(String fileName) {
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		// Also returns null when the file exists but cannot be decoded as an image.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** 将下载的图片写入缓存目录 */
	public final void save(String fileName, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// Overwrites any file with the same name. JPEG at quality 90 has no alpha channel, so
			// transparent areas are lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
