/*
 * Reports the outcome of a ringback purchase. A null result gives a toast; any other result gives
 * a dialog titled song/singer, with a fixed success text for code 000000 or else the server's
 * message.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.app.AlertDialog;

import com.android.suzhoumap.ui.basic.BasicActivity;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.Result;

final class BuyResultCallback implements CMMusicCallback {

	final BuyRingbackListener buyListener;

	private final MusicInfo info;

	BuyResultCallback(BuyRingbackListener listener, MusicInfo music) {
		buyListener = listener;
		info = music;
	}

	@Override
	public final void operationResult(Result result) {
		// The adapter's context must be a BasicActivity for this toast.
		if (result == null) {
			((BasicActivity) buyListener.adapter.context).showToast("获取彩铃失败！");
			return;
		}
		// 订购成功时使用固定文案，否则显示接口返回的文案
		String message = "000000".equals(result.getResCode()) ? "彩铃订购成功" : result.getResMsg();
		new AlertDialog.Builder(buyListener.adapter.context).setTitle(info.getSongName() + "/" + info.getSingerName()).setMessage(message).setPositiveButton("确认", null).show();
	}

}
