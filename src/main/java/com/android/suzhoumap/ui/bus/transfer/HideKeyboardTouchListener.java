/*
 * Hides the soft keyboard whenever the attached view is touched, then lets the touch continue to
 * other handlers.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {

    final BusTransferActivity activity;

    HideKeyboardTouchListener(BusTransferActivity act) {
        activity = act;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // 使虚拟键盘消失
        final InputMethodManager iMethodManager = (InputMethodManager) activity
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        // Each check skips a case where hiding cannot work: no input service, an inactive input
        // method, no focused view, or a focused view with no window token to hide from.
        if (iMethodManager != null) {
            if (iMethodManager.isActive()
                    && activity.getCurrentFocus() != null) {
                if (activity.getCurrentFocus().getWindowToken() != null) {
                    iMethodManager.hideSoftInputFromWindow(activity
                            .getCurrentFocus()
                            .getWindowToken(), 0);
                }
            }
        }

        // Returning false leaves the touch unconsumed, so the view still scrolls and clicks as
        // usual.
        return false;
    }

}
