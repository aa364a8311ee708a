/*
 * TimerTask that calls periodicRefresh on each run, which happens on the Timer's own thread rather
 * than the main thread.
 */
package com.android.suzhoumap.ui.main;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final SlidingMainActivity shm;

    RefreshTimerTask(SlidingMainActivity activity) {
        super();
        this.shm = activity;
    }

    @Override
    public final void run() {
        SlidingMainActivity.periodicRefresh(this.shm);
    }
}
