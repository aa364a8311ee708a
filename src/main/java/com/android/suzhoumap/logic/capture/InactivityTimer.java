/*
 * Finishes an activity after a period without a restart. A single daemon scheduler thread holds
 * one pending finish task, each restartTimer call replaces it, and stop cancels it and shuts the
 * scheduler down.
 */
package com.android.suzhoumap.logic.capture;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

  private final ScheduledExecutorService executor;
  private final Activity activity;
  private ScheduledFuture<?> timeoutFuture;

  public InactivityTimer(Activity activity) {
    
    executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    timeoutFuture = null;
    this.activity = activity;
    restartTimer();
  }

  public final void restartTimer() {
    cancelTimer();
    // 300 seconds is five minutes; cancelling first leaves at most one pending finish task.
    timeoutFuture = executor.schedule(new FinishActivityListener(activity),
        300, TimeUnit.SECONDS);
  }

  private void cancelTimer() {
    if (timeoutFuture != null) {
      timeoutFuture.cancel(true);
      timeoutFuture = null;
    }
  }

  public final void stop() {
    cancelTimer();
    executor.shutdown();
  }
  
}
