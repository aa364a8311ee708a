/*
 * Callback through which the location list reports a tapped select button.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import android.view.View;

public abstract interface LocationSelectListener extends View.OnClickListener {
    public abstract void onSetClickListener(View paramView);
}
