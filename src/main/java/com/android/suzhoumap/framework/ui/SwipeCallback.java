/*
 * Swipe-back callback given to BaseActivity's layout. Two of its callbacks give a short vibration,
 * and the one taking an int and a float does nothing.
 */
package com.android.suzhoumap.framework.ui;

import android.os.Vibrator;

final class SwipeCallback implements me.imid.swipebacklayout.lib.g {
	final BaseActivity activity;

	SwipeCallback(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public final void a(int i, float f) {
	}

	@Override
	public final void a() {
		((Vibrator) activity.getSystemService("vibrator")).vibrate(
				new long[] { 0L, 1L }, -1);
	}

	@Override
	public final void b() {
		((Vibrator) activity.getSystemService("vibrator")).vibrate(
				new long[] { 0L, 1L }, -1);
	}
}
