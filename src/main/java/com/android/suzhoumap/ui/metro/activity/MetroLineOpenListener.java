/*
 * Reacts to the sliding menu opening on a MetroLineActivity by hiding its left label and showing
 * its menu button, reaching both package-private fields directly.
 */
package com.android.suzhoumap.ui.metro.activity;

import android.view.View;

import com.android.suzhoumap.ui.slidingmenu.scheme2.lib.OnOpenListener;

final class MetroLineOpenListener implements OnOpenListener
{
	final MetroLineActivity activity;

	MetroLineOpenListener(MetroLineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onOpen()
	{
		activity.leftLabel.setVisibility(View.GONE);
		activity.menuButton.setVisibility(View.VISIBLE);
	}
}
