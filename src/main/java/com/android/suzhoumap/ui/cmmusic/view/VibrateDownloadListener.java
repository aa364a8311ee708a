/*
 * Asks VibrateRingManagerInterface for a song's vibrate-ring download address when the row's
 * download button is tapped. VibrateResultCallback handles the answer.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.view.View;

import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;

/* 下载振铃按钮单击事件处理器。 */
final class VibrateDownloadListener implements View.OnClickListener {

	final MusicInfoAdapter adapter;

	private final MusicInfo info;

	/**
	 * 构造实例。
	 * 
	 * @param musicAdapter 输入参数。
	 * @param music 输入参数。
	 */
	VibrateDownloadListener(MusicInfoAdapter musicAdapter, MusicInfo music) {
		adapter = musicAdapter;
		info = music;
	}

	/* 查询振铃的下载地址 */
	@Override
	public final void onClick(View view) {
		// The adapter's context serves both the SDK call and the later dialog.
		VibrateRingManagerInterface.queryVibrateRingDownloadUrlByNet(adapter.context, info.getMusicId(), false, new VibrateResultCallback(this,
				info));
	}
}
