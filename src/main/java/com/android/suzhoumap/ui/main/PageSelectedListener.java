/*
 * Keeps the activity's page index in step with a gallery that reports positions past the page
 * count, by wrapping each position with modulo.
 */
package com.android.suzhoumap.ui.main;

import android.view.View;
import android.widget.AdapterView;

final class PageSelectedListener implements AdapterView.OnItemSelectedListener {
    final SlidingMainActivity shm;

    PageSelectedListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 7 with pageCount 3 gives index 1; pageCount must be non-zero or
        // the modulo throws ArithmeticException.
        this.shm.adIndex = position % this.shm.pageCount;
        SlidingMainActivity.selectPage(this.shm, position % this.shm.pageCount);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
