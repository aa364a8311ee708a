/*
 * Downloads one image off the UI thread and shows it: doInBackground fetches the URL passed to
 * execute and decodes the bytes into a Bitmap, then onPostExecute, on the UI thread, puts it into
 * the ImageView, makes the view clickable and hands it to the disk cache under the last segment of
 * the URL. A failed or undecodable download shows a message in messageView instead. The fileName
 * field is set in the background step and read in onPostExecute, which links the two steps of one
 * task.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suzhoumap.ui.peccancy.cache.ImageDiskCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片加载任务
 */
public final class ImageLoadTask extends AsyncTask {

	/**
	 * 图片显示控件
	 */
	private ImageView imageView;
	
	/**
	 * 用于显示错误信息
	 */
	private TextView messageView;
	
	/**
	 * 本地缓存存取回调
	 */
	private ImageDiskCache callback;
	
	/**
	 * 用于后续缓存的文件名
	 */
	private String fileName;
	
	/**
	 * 下载好的图片位图
	 */
	private Bitmap bitmap;
	
	/**
	 * 图片加载任务构造器
	 * 
	 * @param imageView 显示图像控件
	 * @param callback 本地缓存处理器
	 * @param messageView 显示错误信息控件
	 */
	public ImageLoadTask(ImageView imageView, ImageDiskCache callback, TextView messageView) {
		super();
		this.imageView = imageView;
		this.callback = callback;
		this.messageView = messageView;
	}
	
	/**
	 * 异步加载任务主体，完成图片下载
	 * 
	 * @param params 请求图片地址
	 * @return 图片位图对象
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// execute must be given a String[], since the varargs array is cast as a whole;
		// ViolationItemAdapter passes a one-element array holding the photo URL.
		return downloadBitmap((String[])params);
	}
	
	/**
	 * 对下载成功的图片进行显示，并触发缓存
	 * 对于下载失败的，给出显示提示
	 * 
	 * @param result 下载后的图片位图对象
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap b = (Bitmap) result;
		// A null result comes from a network error, a non-200 status, or bytes that BitmapFactory
		// cannot decode.
		if (b != null) {
			imageView.setImageBitmap(b);
			imageView.setClickable(true);
			// The key is the same file name that ViolationItemAdapter later passes to
			// ImageDiskCache.getBitmap, so the next bind of the row finds the image without
			// downloading.
			callback.save(fileName, b);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("未获取到图片，请稍后再试");
		}
	}
	
	/**
	 * 根据给定的图片获取地址下载图像
	 * 
	 * @param params 图片请求地址
	 * @return 下载的图片加载到位图对象
	 */
	private Bitmap downloadBitmap(String... params) {
		// The text after the last slash becomes the cache file name, e.g. a URL ending in
		// "/a/b/123.jpg" gives "123.jpg"; with no slash lastIndexOf is -1 and the whole string is
		// kept.
		fileName = params[0].substring(params[0].lastIndexOf("/") + 1);
		HttpURLConnection connection = null;
		InputStream inStream = null;
		try {
			URL imageUrl = new URL(params[0]);
			connection = (HttpURLConnection) imageUrl.openConnection();
			// Only connecting is limited to five seconds; no read timeout is set here.
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// getInputStream throws for error statuses, so those reach the IOException catch and
			// end in null rather than the 200 check.
			inStream = connection.getInputStream();
			
			if (connection.getResponseCode() == 200) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				outStream.close();
				inStream.close();
				byte[] data = outStream.toByteArray();
				if (data != null) {
					// decodeByteArray returns null for bytes that are not a decodable image, which
					// onPostExecute treats like a failed download.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					return bitmap;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// disconnect runs whether the download succeeded, failed or threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return null;
	}
}
