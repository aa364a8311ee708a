/*
 * Click handler that dismisses the dialog given at construction; the clicked view itself is
 * ignored.
 */
package com.android.suzhoumap.ui.main;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final SlidingMainActivity shm;

    DismissDialogClickListener(SlidingMainActivity activity, Dialog dialog) {
        this.shm = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
