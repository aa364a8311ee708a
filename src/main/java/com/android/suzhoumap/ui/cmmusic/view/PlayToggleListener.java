/*
 * Plays or pauses one row's song from its round button. Starting playback stops any other song,
 * creates an AudioPlayer bound to this row's bar, and streams the song's listening URL. Pausing
 * keeps the player and clears playingPos.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.view.View;

import com.android.suzhoumap.logic.music.player.AudioPlayer;
import com.cmsc.cmmusic.common.data.MusicInfo;

/* 列表项的播放按钮事件处理器。 */
final class PlayToggleListener implements View.OnClickListener {

	final MusicInfoAdapter adapter;

	private final MusicInfo info;

	private final CircleProgressBar progressBar;

	private final int position;

	/**
	 * 构造实例。
	 * 
	 * @param musicAdapter 输入参数。
	 * @param bar 输入参数。
	 * @param pos 输入参数。
	 * @param music 输入参数。
	 */
	PlayToggleListener(MusicInfoAdapter musicAdapter, CircleProgressBar bar, int pos, MusicInfo music) {
		adapter = musicAdapter;
		progressBar = bar;
		position = pos;
		info = music;
	}

	@Override
	public final void onClick(View view) {
		// toggleStop returns false when the bar now shows playback.
		if (!progressBar.toggleStop()) {
			adapter.playingPos = position;
			adapter.notifyDataSetChanged();
			if (adapter.player != null) {
				adapter.player.stop();
			}
			adapter.player = new AudioPlayer(progressBar, adapter);
			adapter.player.play(info.getCrbtListenDir());
		} else {
			adapter.playingPos = -1;
			if (adapter.player != null) {
				adapter.player.pause();
			}
		}
	}

}
