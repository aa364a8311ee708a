/*
 * Timer task that moves to the UI thread and runs PageLoadRunnable to load the current search
 * page.
 */
package com.android.suzhoumap.ui.bus;

import java.util.TimerTask;

final class PageLoadTask extends TimerTask {
    final BusActivity activity;

    PageLoadTask(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void run() {
        this.activity.runOnUiThread(new PageLoadRunnable(this));
    }
}
