/*
 * Downloads an upgrade APK in the background while showing notification 0 with a percentage, a
 * progress bar and an icon animated by a timer. On success it opens the package installer; on
 * failure it shows a toast. onPreExecute prepares the target file and notification and starts the
 * timer, and doInBackground streams the response into the file and publishes percentages.
 * onProgressUpdate and the timer task both rewrite the shared notification under lock. Success,
 * failure, cancel and onCancelled all clear the manager's downloadTask, remove the notification
 * and cancel the timer, which lets the manager start another download.
 */
package com.android.suzhoumap.logic.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.BackgroundTask;
import com.android.suzhoumap.ui.main.SlidingMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadTask extends BackgroundTask {

	/**
	 * Latest published percentage, 0 to 100; it is written and read under lock.
	 */
	int progress;
	int iconIndex;
	int[] iconIds = { R.drawable.download_anim_1, R.drawable.download_anim_2, R.drawable.download_anim_3, R.drawable.download_anim_4 };
	final AppUpgradeManager manager;
	NotificationManager notificationManager;
	Notification notification;
	private File apkFile;
	private Timer timer = new Timer();
	/**
	 * Guards notification and progress between the UI thread and the timer thread.
	 */
	Object lock = new Object();

	ApkDownloadTask(AppUpgradeManager manager) {
		this.manager = manager;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		final Context context = AppDroid.getInstance().getApplicationContext();
		// With external storage mounted, the APK goes to 139cx/download there; otherwise it goes
		// to the app's private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/139cx/download/");
			if (!path.exists()) {
				path.mkdirs();
			}
			apkFile = new File(path, "139cx.apk");

			try {
				// An existing file is only marked for deletion at exit; the download's output
				// stream later truncates and overwrites it.
				if (apkFile.exists()) {
					apkFile.deleteOnExit();
				} else {
					apkFile.createNewFile();
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		} else {
			apkFile = new File(AppDroid.getInstance().getFilesDir(), "139cx.apk");
			try {
				if (apkFile.exists()) {
					apkFile.deleteOnExit();
				} else {
					apkFile.createNewFile();
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(iconIds[iconIndex],
				context.getResources().getString(R.string.update_now),
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.apk_download);
		notification.contentView.setTextViewText(R.id.notify_percent, "0%");
		notification.contentView.setProgressBar(R.id.notify_progressbar, 100, 0, false);
		Intent notificationIntent = new Intent(context, SlidingMainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notificationManager.notify(0, notification);

		// The icon animation starts after one second and advances every 500 ms until the timer is
		// cancelled.
		timer.schedule(new ProgressIconTask(this, context), 1000, 500);

	}

	@SuppressLint("WorldReadableFiles")
	private Boolean downloadApk(String... url) {
		InputStream is = null;
		FileOutputStream fos = null;
		Boolean isSuccess = true;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url[0]);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Any status other than 200 returns false; the finally block still runs, with both
			// streams still null.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
			HttpEntity entity = httpResponse.getEntity();
			long length = entity.getContentLength();
			is = entity.getContent();
			int percent = 0;
			byte[] buf = new byte[2048];
			int ch = 0;
			// the package installer must be able to read the file from internal storage
			if (apkFile.getAbsolutePath().startsWith("/data/data")) {
				// openFileOutput writes to the app files directory under the same name, so this is
				// the same file as apkFile.
				fos = AppDroid.getInstance().getApplicationContext()
						.openFileOutput("139cx.apk", Context.MODE_WORLD_READABLE);
			} else {
				fos = new FileOutputStream(apkFile);
			}

			while ((ch = is.read(buf)) != -1) {
				// Cancellation is checked after each read; the partial file is kept and the result
				// becomes false.
				if (isCancelled()) {
					is.close();
					isSuccess = false;
					break;
				}
				percent += ch;
				if (length > 0) {
					// Multiplying by 100L keeps the product in long; e.g. 512,000 of 1,024,000
					// bytes gives 50. A negative length, which means unknown, skips publishing.
					publishProgress(new Integer[] { (int) (percent * 100L / length) });
				}
				fos.write(buf, 0, ch);
				fos.flush();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			isSuccess = false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}

		return isSuccess;
	}

	@Override
	protected final Object doInBackground(Object... vals) {
		String[] params = (String[]) vals;
		return downloadApk(params);
	}

	/**
	 * Cancels from outside the task: it frees the manager's slot, removes the notification,
	 * cancels the task and stops the icon timer.
	 */
	public void cancel() {
		manager.downloadTask = null;
		notificationManager.cancel(0);
		cancelTask();
		timer.cancel();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] integers = (Integer[]) values;
		super.onProgressUpdate(integers);
		synchronized (lock) {
			// The view is rebuilt from the layout with the new percentage; the icon timer task
			// does the same steps on another thread, so both must stay under lock.
			notification.contentView = new RemoteViews(manager.context.getPackageName(),
					R.layout.apk_download);
			progress = integers[0];
			notification.contentView.setTextViewText(R.id.notify_percent, integers[0].intValue()
					+ "%");
			notification.contentView.setProgressBar(R.id.notify_progressbar, 100,
					integers[0].intValue(), false);
			notificationManager.notify(0, notification);
		}
	}

	@Override
	protected final void onCancelled() {
		manager.downloadTask = null;
		notificationManager.cancel(0);
		timer.cancel();
	}

	@Override
	protected final void onPostExecute(Object success) {
		Boolean flag = (Boolean) success;
		super.onPostExecute(flag);
		manager.downloadTask = null;
		timer.cancel();
		notificationManager.cancel(0);
		if (flag) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			if (apkFile.getAbsolutePath().startsWith("/data/data")) {
				i.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()),
								"application/vnd.android.package-archive");
			} else {
				i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			}
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			manager.context.startActivity(i);
		} else {
			Toast.makeText(manager.context, "139出行升级下载失败, 请稍后尝试！",
					Toast.LENGTH_LONG).show();
		}

	}

}
