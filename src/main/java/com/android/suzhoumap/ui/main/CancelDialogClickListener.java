/*
 * Click handler that dismisses the dialog it was built with; the dialog to close must be passed in
 * at construction.
 */
package com.android.suzhoumap.ui.main;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    /**
     * Dismissed directly on click.
     */
    private final Dialog dialog;
    final SlidingMainActivity shm;

    CancelDialogClickListener(SlidingMainActivity activity, Dialog dialog) {
        this.shm = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
