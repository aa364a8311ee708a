/*
 * Reacts to panel state changes by refreshing BusActivity's nearby data and toggling its
 * firstLaunch flag.
 */
package com.android.suzhoumap.ui.bus;

import android.view.View;

import com.android.suzhoumap.ui.bus.library.PanelStateListener;

final class BusPanelListener implements PanelStateListener {
    final BusActivity activity;

    BusPanelListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    @Override
    public final void onStateChanged(View view, int position) {
        // Only a GONE view triggers anything. State 0 or 2 refreshes nearby data and clears
        // firstLaunch, and state 1 sets it. Any other state, or a visible view, does nothing.
        if (view.getVisibility() == View.GONE && position == 2) {
            this.activity.refreshNearby();
            this.activity.firstLaunch = false;
        } else if (view.getVisibility() == View.GONE && position == 0) {
            this.activity.refreshNearby();
            this.activity.firstLaunch = false;
        } else if (position == 1 && view.getVisibility() == View.GONE) {
            this.activity.firstLaunch = true;
        }
    }
}
