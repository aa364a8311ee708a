/*
 * Fires on the Timer's thread and posts SearchRunnable to the UI thread, where the views are read.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import java.util.TimerTask;

final class SearchTimerTask extends TimerTask {
    final MyNormalStationSettingActivity activity;

    SearchTimerTask(MyNormalStationSettingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.runOnUiThread(new SearchRunnable(this));
    }
}
