/*
 * Downloads a file from a URL into a folder on external storage on a background thread, fills a
 * row's progress bar with the percentage read, and swaps the bar for another view once the file is
 * written. onPreExecute picks and creates the save folder only when external storage is mounted.
 * If no folder was set, download returns false at once, and onPostExecute uses that null folder to
 * choose between the "no SD card" toast and the "download failed" toast. The task's arguments are
 * the URL and then the base file name, which is saved with ".mp3" added.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.ui.basic.BasicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask extends AsyncTask {
	/**
	 * Stays null unless onPreExecute found external storage mounted; both download and
	 * onPostExecute branch on that.
	 */
	private File saveDir;
	final MusicInfoAdapter owner;
	private ProgressBar progressBar;
	private View loadingView;

	@Override
    protected final Object doInBackground(Object... params) {
        // params[0] is the URL and params[1] the file name without extension.
        return download((String[]) params);
    }

	@Override
    protected final void onPostExecute(Object result) {
        // The result is the Boolean from download: true only when the whole stream was copied.
        if ((Boolean) result) {
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (saveDir == null) {
                ((BasicActivity)owner.context).showToast("SDCard不存在！");
            } else {
                ((BasicActivity)owner.context).showToast("下载失败, 请重新尝试！");
            }
        }
    }

	@Override
    protected final void onProgressUpdate(Object... progresses) {
        // The cast holds because download publishes only Integer[] arrays holding a single
        // percentage.
        Integer[] values = (Integer[]) progresses;
	    super.onProgressUpdate(values);
	    progressBar.setProgress(values[0]);
    }

	public DownloadTask(MusicInfoAdapter owner2, View view)
	{
		owner= owner2;
        progressBar = (ProgressBar) view.findViewById(R.id.pb_downloading);
        loadingView = view.findViewById(R.id.ll_downloading);
    }
	
	@Override
    protected final void onPreExecute() {
	    super.onPreExecute();
	    
	    if (Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED)) {
	        saveDir = new File(Environment.getExternalStorageDirectory()
	                .getAbsolutePath() + "/139cx/download/cmmusic");
	        if (!saveDir.exists()) {
	            saveDir.mkdirs();
	        }
	    }
	}

	private Boolean download(String... params) {
	    if (saveDir == null) {
	        return false;
	    }
	    InputStream is = null;
	    FileOutputStream fos = null;
	    try {
	        URL url = new URL(params[0]);
	        URLConnection conn = url.openConnection();
	        is = conn.getInputStream();
	        // getContentLength is -1 when the server sends no length, so progress is only
	        // published when total is positive.
	        int total = conn.getContentLength();
	        byte[] buff = new byte[2048];
	        int hasRead = 0;
	        int len = 0;
	        fos = new FileOutputStream(new File(saveDir, params[1] + ".mp3"));
	        while ((len = is.read(buff)) != -1) {
	            fos.write(buff, 0, len);
	            hasRead += len;
	            // publishProgress方法会去调用onProgressUpdate方法更新进度
	            if (total > 0) {
	                // Multiplying by 100d first keeps the maths in double, so it neither truncates
	                // nor overflows an int; e.g. 1024 of 4096 bytes gives 25.
	                publishProgress(new Integer[]{(int) ((hasRead * 100d) / total)});
	            }
	        }
	        // The finally block still closes both streams before this value is returned.
	        return true;
	    } catch (Exception e) {
	        ErrorLogger.logError(e);
	    } finally {
	        try {
	            if (fos != null) {
	                fos.close();
	            }
	            if (is != null) {
	                is.close();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    // Reached only when an exception was caught and logged.
	    return false;
	}
}
