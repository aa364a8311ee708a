/*
 * Fires on the Timer's thread each second and, only while audio is playing, asks ProgressHandler
 * to refresh the bar on its own thread.
 */
package com.android.suzhoumap.logic.music.player;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
  final AudioPlayer player;

  ProgressTimerTask(AudioPlayer paramAudioPlayer)
  {
    this.player = paramAudioPlayer;
  }

  public final void run()
  {
    synchronized (this.player)
    {
      if ((this.player.mediaPlayer != null) && (this.player.mediaPlayer.isPlaying()))
        this.player.progressHandler.sendEmptyMessage(0);
      return;
    }
  }
}
