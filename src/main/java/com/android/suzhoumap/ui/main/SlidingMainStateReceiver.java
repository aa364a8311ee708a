/*
 * On any broadcast, shows the version check result right away if the activity is not paused. While
 * it is paused, it calls onPausedResume instead.
 */
package com.android.suzhoumap.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SlidingMainStateReceiver extends BroadcastReceiver {
    final SlidingMainActivity shm;

    SlidingMainStateReceiver(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!this.shm.paused) {
            this.shm.showVersionCheckResult();
        } else {
            SlidingMainActivity.onPausedResume(this.shm);
        }
    }
}
