/*
 * Closes the city dialog without changing the city, running the same theme, dismiss and
 * onCityChosen steps as a city pick.
 */
package com.android.suzhoumap.ui.main;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final SlidingMainActivity shm;

    CloseDialogClickListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onClick(View view) {
        this.shm.applyCityTheme();
        this.shm.cityDialog.dismiss();
        SlidingMainActivity.onCityChosen(this.shm);
    }
}
