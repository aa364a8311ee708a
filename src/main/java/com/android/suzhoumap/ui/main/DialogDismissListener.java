/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else with the
 * click.
 */
package com.android.suzhoumap.ui.main;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final SlidingMainActivity shm;

    DialogDismissListener(SlidingMainActivity activity, Dialog dialog) {
        this.shm = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
