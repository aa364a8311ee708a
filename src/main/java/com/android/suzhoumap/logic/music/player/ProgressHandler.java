/*
 * Runs on the handler's thread and, under the player's lock, sets the progress bar to the playback
 * position as a fraction of the duration.
 */
package com.android.suzhoumap.logic.music.player;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler
{
  final AudioPlayer player;

  ProgressHandler(AudioPlayer paramAudioPlayer)
  {
    this.player = paramAudioPlayer;
  }

  public final void handleMessage(Message paramMessage)
  {
    synchronized (this.player)
    {
      if (this.player.mediaPlayer != null)
      {
        int i = this.player.mediaPlayer.getCurrentPosition();
        int j = this.player.mediaPlayer.getDuration();
        // A zero or negative duration is skipped, which avoids dividing by it. For example, 30000
        // of 120000 ms gives 0.25.
        if (j > 0)
          this.player.progressBar.setProgress((float) i / j);
      }
      return;
    }
  }
}
