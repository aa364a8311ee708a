package com.android.suzhoumap.ui.metro.activity;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.Gravity;
import android.view.View;

/**
 * 侧滑菜单监听
 */
final class NewMetroDrawerListener implements DrawerListener {

	NewMetroDrawerListener(NewMetroLineActivity activity) {
		this.activity = activity;
	}

	final NewMetroLineActivity activity;

	@Override
	public final void onDrawerStateChanged(int newState) {

	}

	/**
	 * Moves the content child left with the right-hand drawer.
	 */
	@Override
	public final void onDrawerSlide(View drawerView, float slideOffset) {
		View contentView = activity.drawerLayout.getChildAt(0);
		float translationX = slideOffset * (-drawerView.getMeasuredWidth());
		com.nineoldandroids.view.ViewHelper.setTranslationX(contentView, translationX);
		com.nineoldandroids.view.ViewHelper.setPivotX(contentView, contentView.getMeasuredWidth());
		com.nineoldandroids.view.ViewHelper.setPivotY(contentView, contentView.getMeasuredHeight() / 2);
		contentView.invalidate();
	}

	@Override
	public final void onDrawerOpened(View drawerView) {

	}

	/**
	 * Undoes OpenRightMenu: the left label comes back, the menu button goes, and the drawer is
	 * locked closed again.
	 */
	@Override
	public final void onDrawerClosed(View drawerView) {
		activity.leftLabel.setVisibility(View.VISIBLE);
		activity.menuButton.setVisibility(View.GONE);
		activity.drawerLayout.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
	}
}
