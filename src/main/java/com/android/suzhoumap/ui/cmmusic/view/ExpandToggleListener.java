/*
 * Expands or collapses one song row's detail pane, and starts that song when the row expands.
 * Expanding records the row in the adapter's expandedPos and refreshes the list, so getView closes
 * any other expanded row.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.view.View;

import com.android.suzhoumap.logic.music.player.AudioPlayer;
import com.cmsc.cmmusic.common.data.MusicInfo;

/** 列表项的展开折叠按钮事件处理器。 */
final class ExpandToggleListener implements View.OnClickListener {

	final MusicInfoAdapter adapter;

	private final MusicInfo info;

	private final CircleProgressBar progressBar;

	private final View detailView;

	private final int position;

	/**
	 * 构造实例。
	 * 
	 * @param musicAdapter 输入参数。
	 * @param detail 输入参数。
	 * @param pos 输入参数。
	 * @param bar 输入参数。
	 * @param music 输入参数。
	 */
	ExpandToggleListener(MusicInfoAdapter musicAdapter, View detail, int pos, CircleProgressBar bar, MusicInfo music) {
		adapter = musicAdapter;
		detailView = detail;
		position = pos;
		progressBar = bar;
		info = music;
	}

	@Override
	public final void onClick(View view) {
		if (detailView.getVisibility() == View.GONE) {
			detailView.setVisibility(View.VISIBLE);
			adapter.expandedPos = position;
			adapter.notifyDataSetChanged();

			/* 在展开后，自动播放音乐。 */
			if (adapter.playingPos != position && !progressBar.toggleStop()) {
				adapter.playingPos = position;
				adapter.notifyDataSetChanged();
				if (adapter.player != null) {
					adapter.player.stop();
				}
				adapter.player = new AudioPlayer(progressBar, adapter);
				adapter.player.play(info.getCrbtListenDir());
			}

		} else {
			detailView.setVisibility(View.GONE);
			// Collapsing hides the pane directly, so no refresh is needed.
			adapter.expandedPos = -1;
		}
	}

}
