/*
 * Starts a ringback purchase for one song through RingbackManagerInterface and hands the answer to
 * BuyResultCallback.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.view.View;

import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;

/* 购彩铃按钮单击事件处理器。 */
final class BuyRingbackListener implements View.OnClickListener {

	final MusicInfoAdapter adapter;

	private final MusicInfo info;

	/**
	 * 构造实例。
	 * 
	 * @param musicAdapter 输入参数。
	 * @param music 输入参数。
	 */
	BuyRingbackListener(MusicInfoAdapter musicAdapter, MusicInfo music) {
		adapter = musicAdapter;
		info = music;
	}

	@Override
	public final void onClick(View view) {
		// The adapter's context serves both the SDK call and the later result dialog.
		RingbackManagerInterface.buyRingbackByNet(adapter.context, info.getMusicId(), false, new BuyResultCallback(this, info));
	}
}
