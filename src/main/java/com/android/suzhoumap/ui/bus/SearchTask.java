/*
 * Timer task that moves to the UI thread and runs SearchRunnable to search the current box text.
 */
package com.android.suzhoumap.ui.bus;

import java.util.TimerTask;

final class SearchTask extends TimerTask {
    final BusActivity activity;

    SearchTask(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void run() {
        this.activity.runOnUiThread(new SearchRunnable(this));
    }
}
