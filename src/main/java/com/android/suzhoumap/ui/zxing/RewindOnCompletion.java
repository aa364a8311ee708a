/*
 * Rewinds the beep player to position 0 when playback completes, so CaptureActivity's next start()
 * plays it from the beginning.
 */
package com.android.suzhoumap.ui.zxing;

import android.media.MediaPlayer;

final class RewindOnCompletion implements MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;

	RewindOnCompletion(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}

}
