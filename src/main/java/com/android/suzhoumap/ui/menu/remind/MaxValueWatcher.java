/*
 * Rejects a distance typed into the reminder screen that is larger than the activity's
 * prevDistance. After each edit it compares the two values as integers. When the new value is
 * larger, it shows a toast naming the limit and clears the field.
 */
package com.android.suzhoumap.ui.menu.remind;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.suzhoumap.R;
import com.android.suzhoumap.util.AppUtil2;

/**
 * 距离监听器，超过上限时清空输入
 * @Title: MaxValueWatcher.java
 * @Package com.android.suzhoumap.ui.menu.remind
 */
final class MaxValueWatcher implements TextWatcher {
	final MyRemindSettingActivity activity;
	MaxValueWatcher(MyRemindSettingActivity myremindsettingactivity) {
		activity = myremindsettingactivity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The text is read from distanceEdit rather than from s. When there is no typed value, or
		// no limit in prevDistance, the check is skipped.
		String d = activity.distanceEdit.getText().toString();
		if (AppUtil2.isEmpty(d)) {
			return;
		}
		if (AppUtil2.isEmpty(activity.prevDistance)) {
			return;
		}
		int current = Integer.parseInt(d);
		int max = Integer.parseInt(activity.prevDistance);
		// Only a strictly greater value is rejected. For example, with a limit of "500", an input
		// of "800" clears the field, while "500" is kept.
		if (current > max) {
			activity.showToast(activity.getString(R.string.tip_distance_more).toString() + activity.prevDistance);
			// Clearing the field calls this method again with empty text, and the first check
			// returns at once.
			activity.distanceEdit.setText("");
		}
	}
}
