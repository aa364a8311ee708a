/*
 * Saves the inverse of the switch state with setGpsOpenTip, so checked turns the GPS tip off and
 * unchecked turns it on.
 */
package com.android.suzhoumap.ui.main;

import android.widget.CompoundButton;

import com.android.suzhoumap.util.PrefsAccessor;

final class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SlidingMainActivity shm;

    ToggleSwitchListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PrefsAccessor.getPrefs().setGpsOpenTip(!isChecked);
    }
}
