/*
 * Passes the inverse of the switch state to setGpsOpenTip, so checking it turns the GPS tip off
 * and unchecking turns it on.
 */
package com.android.suzhoumap.ui.main;

import android.widget.CompoundButton;

import com.android.suzhoumap.util.PrefsAccessor;

final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SlidingMainActivity shm;

    WifiSwitchListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PrefsAccessor.getPrefs().setGpsOpenTip(!isChecked);
    }
}
