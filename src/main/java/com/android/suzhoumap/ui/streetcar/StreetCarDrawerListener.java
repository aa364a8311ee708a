/*
 * Shifts the activity's main content sideways as the drawer slides, and restores the menu button
 * and hint when the drawer closes; the state-changed and opened events do nothing.
 */
package com.android.suzhoumap.ui.streetcar;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.Gravity;
import android.view.View;

/**
 * 侧滑菜单监听
 */
final class StreetCarDrawerListener implements DrawerListener {
	
	StreetCarDrawerListener(NewStreetCarActivity activity) {
		this.activity = activity;
	}
	
    final NewStreetCarActivity activity;

	@Override
	public final void onDrawerStateChanged(int newState) {

	}

	@Override
	public final void onDrawerSlide(View drawerView, float slideOffset) {
		View contentView = activity.drawerLayout.getChildAt(0);
		// The content moves left by the share of the drawer shown, e.g. a 300 px drawer at offset
		// 0.5 shifts it by -150 px.
		float translationX = slideOffset * (-drawerView.getMeasuredWidth());
		com.nineoldandroids.view.ViewHelper.setTranslationX(contentView, translationX);
		com.nineoldandroids.view.ViewHelper.setPivotX(contentView, contentView.getMeasuredWidth());
		com.nineoldandroids.view.ViewHelper.setPivotY(contentView, contentView.getMeasuredHeight() / 2);
		contentView.invalidate();
	}

	@Override
	public final void onDrawerOpened(View drawerView) {

	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		activity.menuButton.setVisibility(View.VISIBLE);
		activity.hintView.setVisibility(View.GONE);
		// Mode 1 is DrawerLayout's LOCK_MODE_LOCKED_CLOSED, so once closed, the right drawer
		// cannot be swiped open again.
		activity.drawerLayout.setDrawerLockMode(1, Gravity.RIGHT);
	}
}
