/*
 * Saves a bitmap as a JPEG under the external storage DCIM directory on a worker thread, then
 * announces the file to the media scanner. The first execute argument is the file name. The
 * returned message is shown as a toast on the UI thread.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @描述 图片保存任务
 */
public final class ImageSaveTask extends AsyncTask<String, Integer, String> {
	// 待保存的图片
	private Bitmap bitmap = null;
	// 照片保存目录路径
	private static final String saveDir = Environment
			.getExternalStorageDirectory() + "/DCIM/139cx/";

	private Context context;

	public ImageSaveTask(Context context, Bitmap bitmap) {
		super();
		this.bitmap = bitmap;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] must be present; a missing name throws outside the IOException catch, so no
		// message is returned.
		return saveBitmap(params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// 执行结果不为空则弹窗提示
		if (result != null) {
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param params 第一个参数为保存的文件名
	 * @return 保存结果的提示文字
	 * @描述 将图片保存至系统相册
	 */
	private String saveBitmap(String... params) {
		try {
			Bitmap bitmap = this.bitmap;
			// 设置相机保存地址和文件名
			String path = saveDir;
			String fileName = params[0];
			// 将图片保存到系统相册中
			File dir = new File(path);
			if (!dir.exists()) {
				// mkdir creates only the last directory level; if it cannot be made, opening the
				// file throws and the failure text is returned.
				dir.mkdir();
			}
			File file = new File(path + fileName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// The finally block closes the stream even when compress or flush throws.
			try {
				// 80 is the JPEG quality on a 0 to 100 scale.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			// 更新系统相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			context.sendBroadcast(intent);
			return "图片已保存到相册";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "图片保存失败";
	}
}
