/*
 * Runnable that toggles the city panel and then reapplies the city theme.
 */
package com.android.suzhoumap.ui.main;

final class ReloadRunnable implements Runnable {
    final SlidingMainActivity shm;

    ReloadRunnable(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void run() {
        this.shm.toggleCityPanel();
        this.shm.applyCityTheme();
    }
}
