/*
 * Hides the soft keyboard on any touch of the view it is attached to, without consuming the touch.
 */
package com.android.suzhoumap.ui.bus;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputHideTouchListener implements View.OnTouchListener {
    final BusActivity activity;

    InputHideTouchListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        // Each guard avoids a null or a no-op: no input service, an inactive keyboard, no focused
        // view, or a focused view not yet attached to a window.
        if (!(imm == null || !imm.isActive() || this.activity.getCurrentFocus() == null || this.activity.getCurrentFocus().getWindowToken() == null)) {
            imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
        // Returning false lets the touched view still handle the event, for example to scroll.
        return false;
    }
}
