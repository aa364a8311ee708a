/*
 * Broadcast receiver that asks the activity to check for a city change on every broadcast it gets,
 * ignoring the intent's content.
 */
package com.android.suzhoumap.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final SlidingMainActivity shm;

    RefreshReceiver(SlidingMainActivity activity) {
        super();
        this.shm = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.shm.checkCityChange();
    }
}
