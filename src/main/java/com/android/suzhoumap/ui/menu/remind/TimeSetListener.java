/*
 * Writes the time chosen in the picker to timeEdit, both as its visible text and as the view's
 * tag.
 */
package com.android.suzhoumap.ui.menu.remind;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 选择时间监听器
 * @see TimePickerDialog.OnTimeSetListener
 * @Title: TimeSetListener.java
 * @Package com.android.suzhoumap.ui.menu.remind
 */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private final MyRemindSettingActivity activity;
	TimeSetListener(MyRemindSettingActivity myremindsettingactivity) {
		activity = myremindsettingactivity;
	}

	/* (non-Javadoc)
	 * @see android.app.TimePickerDialog.OnTimeSetListener#onTimeSet(android.widget.TimePicker, int, int)
	 */
	@Override
	public final void onTimeSet(TimePicker timepicker, int hourOfDay, int minute) {
		// Hours and minutes are joined without padding, so 8:05 becomes "8:5". Any code that reads
		// the tag must parse that form.
		activity.timeEdit.setTag(hourOfDay + ":" + minute);
		activity.timeEdit.setText(hourOfDay + ":" + minute);
	}
}
