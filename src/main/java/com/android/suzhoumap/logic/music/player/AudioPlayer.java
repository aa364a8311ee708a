/*
 * Plays one audio source at a time through a single MediaPlayer and drives a circular progress
 * bar. play resets the player and prepares it asynchronously, and onPrepared starts playback.
 * Errors thrown in play and errors reported by the player both go to the listener given at
 * construction. The bar gets buffering progress from onBufferingUpdate and playback position from
 * a one-second timer that posts to ProgressHandler. Those helpers lock this object, as play, pause
 * and stop do, so stop cannot null mediaPlayer while they read it.
 */
package com.android.suzhoumap.logic.music.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.android.suzhoumap.ui.cmmusic.view.CircleProgressBar;
import com.android.suzhoumap.common.log.ErrorLogger;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioPlayer
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
  private final String logTag = "Player";
  public MediaPlayer mediaPlayer;
  private Timer progressTimer = new Timer();
  /**
   * Handler's default constructor binds to the constructing thread's Looper, so this class must be
   * built on a thread that has one.
   */
  TimerTask progressTask = new ProgressTimerTask(this);
  Handler progressHandler = new ProgressHandler(this);
  CircleProgressBar progressBar;
  private MediaPlayer.OnErrorListener listener;
  private float progress;

  public AudioPlayer(CircleProgressBar progressBar, MediaPlayer.OnErrorListener listener)
  {
    this.progressBar = progressBar;
    this.listener = listener;
    try
    {
      this.mediaPlayer = new MediaPlayer();
      // 3 is AudioManager.STREAM_MUSIC.
      this.mediaPlayer.setAudioStreamType(3);
      this.mediaPlayer.setOnBufferingUpdateListener(this);
      this.mediaPlayer.setOnPreparedListener(this);
      this.mediaPlayer.setOnErrorListener(this);
      this.mediaPlayer.setOnCompletionListener(this);
      // Ticks at once and then every 1000 ms until stop cancels the timer.
      this.progressTimer.schedule(this.progressTask, 0L, 1000L);
      return;
    }
    catch (Exception localException)
    {
      Log.e("mediaPlayer", "error", localException);
    }
  }

  public final synchronized void pause()
  {
    this.mediaPlayer.pause();
  }

  public final synchronized void play(String pathOrUrl)
  {
    try
    {
      // A player that already has a data source must be reset before a new one can be set.
      this.mediaPlayer.reset();
      this.mediaPlayer.setDataSource(pathOrUrl);
      this.mediaPlayer.prepareAsync();
      return;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      // These synchronous failures reach the listener the same way player errors do, with -1 for
      // both codes.
      onError(this.mediaPlayer, -1, -1);
      ErrorLogger.log(localIllegalArgumentException);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      onError(this.mediaPlayer, -1, -1);
      ErrorLogger.log(localIllegalStateException);
      return;
    }
    catch (IOException localIOException)
    {
      onError(this.mediaPlayer, -1, -1);
      ErrorLogger.log(localIOException);
    }
  }

  public final synchronized void stop()
  {
    // A cancelled Timer cannot be rescheduled, and mediaPlayer is nulled below, so stop is final
    // for this instance.
    this.progressTimer.cancel();
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.stop();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }

  public final float getProgress()
  {
    return this.progress;
  }

  public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
  {
    // Buffering percent 0 to 100 becomes 0.0 to 1.0; for example, 45 gives 0.45. ProgressHandler
    // also writes this bar, so the bar shows whichever value came last.
    this.progress = (paramInt / 100.0F);
    this.progressBar.setProgress(this.progress);
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Log.e("mediaPlayer", "onCompletion");
    this.progressBar.setProgress(0);
    this.progressBar.setStop(true);
  }

  public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    this.listener.onError(paramMediaPlayer, paramInt1, paramInt2);
    // Returning true tells MediaPlayer the error is handled, so it does not follow up with
    // onCompletion.
    return true;
  }

  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    paramMediaPlayer.start();
    Log.e("mediaPlayer", "onPrepared");
  }
}
