/*
 * Hides the activity's bottom menu on any touch of the attached view and returns true, so the
 * touch is consumed and goes no further.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
	final NewMyFavoriteActivity activity;

	HideOnTouchListener(NewMyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.bottomMenu.setVisibility(View.GONE);
		return true;
	}
}
