/*
 * Acts on the download-address answer. On code 000000 it starts DownloadTask and opens a dialog
 * holding the download pane. On any other code it shows the server message, and on a null answer
 * it shows a toast.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.app.AlertDialog;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.Result;

/* 处理振铃下载地址的查询结果，开始下载并显示下载对话框。 */
final class VibrateResultCallback implements CMMusicCallback {

	final VibrateDownloadListener vibrateListener;

	private final MusicInfo info;

	VibrateResultCallback(VibrateDownloadListener listener, MusicInfo music) {
		vibrateListener = listener;
		info = music;
	}

	@Override
	public final void operationResult(Result result) {
		// The SDK must hand this callback a DownloadResult, or the cast throws ClassCastException.
		DownloadResult r = (DownloadResult) result;
		if (r != null) {
			if ("000000".equals(r.getResCode())) {
				String downloadUrl = r.getDownUrl();
				View downloadPane = vibrateListener.adapter.inflater.inflate(R.layout.download_message, null);
				// DownloadTask gets the URL first and the music id second, together with the
				// inflated pane that the dialog shows.
				new DownloadTask(vibrateListener.adapter, downloadPane).execute(new String[] { downloadUrl, info.getMusicId() });
				// The dialog cannot be cancelled, so it closes only through the confirm button,
				// whose RingtoneSetListener gets the same pane and song.
				new AlertDialog.Builder(vibrateListener.adapter.context)
						.setTitle(info.getSongName() + "/" + info.getSingerName()).setView(downloadPane).setCancelable(false)
						.setPositiveButton("确认", new RingtoneSetListener(this, downloadPane, info)).show();
			} else {
				String resultMessage = r.getResMsg();
				new AlertDialog.Builder(vibrateListener.adapter.context)
						.setTitle(info.getSongName() + "/" + info.getSingerName()).setMessage(resultMessage).setCancelable(false)
						.setPositiveButton("确认", null).show();
			}
		} else {
			((BasicActivity) vibrateListener.adapter.context).showToast("获取铃声失败！");
		}
	}
}
