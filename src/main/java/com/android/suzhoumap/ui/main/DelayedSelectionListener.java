/*
 * Defers each gallery selection by posting a DelayedSelectionRunnable, carrying the selected view
 * and position, 300 ms later on a Handler for the current thread's looper.
 */
package com.android.suzhoumap.ui.main;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class DelayedSelectionListener implements AdapterView.OnItemSelectedListener {
    final SlidingMainActivity shm;

    DelayedSelectionListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        (new Handler()).postDelayed(new DelayedSelectionRunnable(this, view, position), 300L);
    }

    /**
     * When nothing is selected, no work is posted and the activity's state is left unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
