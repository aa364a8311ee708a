/*
 * Click handler that opens the address editor from BikeActivity with request code 4. The chosen
 * address comes back through that activity's onActivityResult under that code.
 */
package com.android.suzhoumap.ui.bike;

import android.content.Intent;
import android.view.View;

final class EditAddressClickListener implements View.OnClickListener {
    final BikeActivity activity;

    EditAddressClickListener(BikeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View arg0) {
        activity.startActivityForResult(new Intent(this.activity, EditBikeAddressActivity.class), 4);
    }
}
