/*
 * Timer callback that posts a DelayedSearchRunnable to the activity's UI thread, because a
 * TimerTask runs on a background thread.
 */
package com.android.suzhoumap.ui.bus.transfer;

import java.util.TimerTask;

final class DelayedSearchTask extends TimerTask {

    final BusTransferActivity activity;

    DelayedSearchTask(BusTransferActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new DelayedSearchRunnable(this));
    }

}
