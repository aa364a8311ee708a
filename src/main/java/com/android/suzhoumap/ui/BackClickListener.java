/*
 * Click listener that hands any click on its view to the owning NavigateActivity's back handling.
 */
package com.android.suzhoumap.ui;

import android.view.View;

final class BackClickListener
	implements View.OnClickListener
{

	BackClickListener(NavigateActivity navigateactivity)
	{
		super();
		activity = navigateactivity;
	}

	public final void onClick(View view)
	{
		activity.onBackPressed();
	}

	final NavigateActivity activity;
}
