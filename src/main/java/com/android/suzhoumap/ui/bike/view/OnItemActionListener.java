/*
 * Callback for a tap on a bike row's action button, given that button view and the row position.
 */
package com.android.suzhoumap.ui.bike.view;

import android.view.View;

public abstract interface OnItemActionListener {
	public abstract void onItemAction(View paramView, int paramInt);
}
