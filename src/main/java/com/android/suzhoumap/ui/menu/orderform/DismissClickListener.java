/*
 * Closes the activity's addDialog when the clicked view is tapped, so that dialog must already
 * exist before any click.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    
    final TaxiTicketActivity activity;

    DismissClickListener(final TaxiTicketActivity activity) {
     
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.addDialog.dismiss();
    }
}
