/*
 * Binds song rows and owns the single AudioPlayer shared by all rows. getView redraws each
 * recycled row from playingPos and expandedPos and attaches fresh listeners that capture the row's
 * position and song. Those listeners change player, playingPos and expandedPos and then refresh
 * the list. clearMusics, releasePlayer and onError reset that state.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.music.player.AudioPlayer;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.util.List;

/** 歌曲列表的列表项的适配器类。 */
public final class MusicInfoAdapter extends BaseAdapter implements MediaPlayer.OnErrorListener {

	/**
	 * The same list object the activity passed in; addMusics appends to it in place.
	 */
	private List<MusicInfo> musics;

	Context context;

	LayoutInflater inflater;

	/**
	 * At most one player exists at a time, because the row listeners stop the old one before
	 * setting a new one.
	 */
	AudioPlayer player;

	/* 当前播放的条目序号。 */
	int playingPos = -1;

	/* 当前展开的条目序号。 */
	int expandedPos = -1;

	/**
	 * 构造实例。
	 * 
	 * @param list 输入参数。
	 * @param ctx 输入参数。
	 */
	public MusicInfoAdapter(List<MusicInfo> list, Context ctx) {
		musics = list;
		context = ctx;
		inflater = LayoutInflater.from(context);
	}

	public final void addMusics(List<MusicInfo> musicList) {
		// With no list yet, the new list is taken as is; otherwise pages are appended in order.
		if (musics == null) {
			musics = musicList;
		} else {
			musics.addAll(musicList);
		}
	}

	public final void clearMusics() {
		// Pauses rather than stops and keeps the player object, so the next play still stops it
		// first.
		if (musics != null) {
			musics.clear();
			if (player != null) {
				player.pause();
			}
			playingPos = -1;
			expandedPos = -1;
		}
	}
	
	@Override
	public final int getCount() {
		return musics != null ? musics.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Throws when no list is set or the position is out of range.
		return musics.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/* 创建歌曲列表中的每个项的界面。 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.result_item, null);
		}
		CircleProgressBar playProgress = (CircleProgressBar) view.findViewById(R.id.play_progress);
		TextView musicName = (TextView) view.findViewById(R.id.music_name);
		TextView singerName = (TextView) view.findViewById(R.id.singer_name);
		TextView listenCount = (TextView) view.findViewById(R.id.listen_count);
		MusicInfo music = musics.get(position);
		musicName.setText(music.getSongName());
		singerName.setText(music.getSingerName());
		listenCount.setText(music.getCount());
		// Only the playing row reads live progress from the player. Every other row, including
		// recycled views, is reset to 0 and shown as stopped.
		if (playingPos != -1 && playingPos == position) {
			playProgress.setProgress(player.getProgress());
		} else {
			playProgress.setProgress(0);
		}
		playProgress.setStop(playingPos != position);
		playProgress.setOnClickListener(new PlayToggleListener(this, playProgress, position, music));

		View detailPane = view.findViewById(R.id.detail_pane);
		// Only the row at expandedPos shows its detail pane.
		detailPane.setVisibility(position == expandedPos ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.detail_toggler).setOnClickListener(
				new ExpandToggleListener(this, detailPane, position, playProgress, music));
		TextView buyRingback = (TextView) view.findViewById(R.id.buy_ringback);
		TextView downloadVibrate = (TextView) view.findViewById(R.id.download_vibrate);
		buyRingback.setOnClickListener(new BuyRingbackListener(this, music));
		downloadVibrate.setOnClickListener(new VibrateDownloadListener(this, music));
		return view;
	}

	public final void releasePlayer() {
		if (player != null) {
			player.stop();
			player = null;
			playingPos = -1;
		}
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		playingPos = -1;
		((BasicActivity)context).showToast("缓冲失败...");
		return true;
	}
}
