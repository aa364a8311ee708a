package com.android.suzhoumap.ui.bus;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * When saved history or favourites change, the nearby/history panels are refreshed at once.
 * While the activity is paused, the refresh is only marked as pending.
 */
final class RefreshObserver extends ContentObserver {
    final BusActivity activity;

    RefreshObserver(BusActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (activity.paused) {
            activity.markPendingRefresh();
        } else {
            activity.refreshNearby();
        }
    }
}
