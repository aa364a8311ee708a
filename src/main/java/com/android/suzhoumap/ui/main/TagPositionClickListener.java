/*
 * Selects a page from a click, using the page index stored as the clicked view's tag.
 */
package com.android.suzhoumap.ui.main;

import android.view.View;

final class TagPositionClickListener implements View.OnClickListener {
    final SlidingMainActivity shm;

    TagPositionClickListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer: a null tag throws NullPointerException on intValue and any
        // other type throws ClassCastException.
        Integer position = (Integer)view.getTag();
        SlidingMainActivity.selectPage(this.shm, position.intValue());
    }
}
