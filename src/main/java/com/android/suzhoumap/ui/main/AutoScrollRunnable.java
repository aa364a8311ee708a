package com.android.suzhoumap.ui.main;

final class AutoScrollRunnable implements Runnable {
    final SlidingMainActivity shm;

    AutoScrollRunnable(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void run() {
        // Advance the gallery by one item (22 is KEYCODE_DPAD_RIGHT) and reschedule
        this.shm.adGallery.onScroll(null, null, 1.0F, 0.0F);
        this.shm.adGallery.onKeyDown(22, null);
        // Reposts the activity's autoScrollTask field rather than this instance, keeping the loop
        // on one runnable every 5 seconds.
        this.shm.uiHandler.postDelayed(this.shm.autoScrollTask, 5000L);
    }
}
