/*
 * Dismisses the soft keyboard whenever its view is touched, then lets the touch pass on.
 */
package com.android.suzhoumap.ui.bus;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideTouchListener implements View.OnTouchListener {
    final BusActivity activity;

    KeyboardHideTouchListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        // The keyboard is hidden only when the input service is active and a focused view is
        // attached to a window.
        if (!(imm == null || !imm.isActive() || this.activity.getCurrentFocus() == null || this.activity.getCurrentFocus().getWindowToken() == null)) {
            imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
        // False leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
