/*
 * Stores the inverse of the switch state through setGpsOpenTip: checking the switch turns the GPS
 * tip off, unchecking turns it back on.
 */
package com.android.suzhoumap.ui.main;

import android.widget.CompoundButton;

import com.android.suzhoumap.util.PrefsAccessor;

final class GpsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SlidingMainActivity shm;

    GpsSwitchListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PrefsAccessor.getPrefs().setGpsOpenTip(!isChecked);
    }
}
