/*
 * Records the pedometer's daily totals for the logged-in user. On each "DrariroStep" broadcast
 * from device 1, the receiver finds the start of today, reads that day's stored record by the
 * user's phone, and writes a new record only when the broadcast reports more steps. It then copies
 * the totals into StepActivity's text views.
 */
package com.android.suzhoumap.ui.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.logic.step.model.StepRecord;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Saves today's totals from "DrariroStep" broadcasts with device 1 for the current user. It also
 * mirrors them into StepActivity's static views.
 */
public class StepActivity$StepBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Start of the current day in milliseconds. If parsing fails it keeps the value from the last
	 * broadcast, or 0 before any.
	 */
	private long todayMillis;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("DrariroStep")
				&& (intent.getIntExtra("device", 0) == 1)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTimeInMillis(System.currentTimeMillis());
				// Formatting to yyyy-MM-dd and parsing back drops the time of day, so any moment
				// of a day maps to that day's midnight in the default time zone.
				todayMillis = dateFormat.parse(dateFormat.format(calendar.getTime())).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			UserInfo currentUser = UserInfoDao.getInstance().loadUser();
			if (currentUser != null) {
				StepRecord todayRecord = StepDatabase.getInstance().getRecord(todayMillis, currentUser.getPhone());
				int todayStep = intent.getIntExtra("step", 0);
				int todayCal = intent.getIntExtra("cal", 0);
				// Integer division by 100, so a distance extra of 250 is stored as 2.
				int todayDis = (intent.getIntExtra("dis", 0)) / 100;
				// Only a higher count replaces the stored one, so a repeated or lower reading
				// leaves the record and views untouched.
				if (todayRecord == null || todayRecord.getStepNum() < todayStep) {
					StepRecord newRecord = new StepRecord();
					newRecord.setCalories(String.valueOf(todayCal));
					newRecord.setDistance(String.valueOf(todayDis));
					newRecord.setElapsed(String.valueOf(0));
					newRecord.setPhone(currentUser.getPhone());
					newRecord.setStepNum(todayStep);
					newRecord.setDateTime(todayMillis);
					// A count made on the device waits for upload.
					newRecord.setStatus(String.valueOf(0));
					List data = new ArrayList();
					data.add(newRecord);
					StepDatabase.getInstance().save(data);
					// The views are static fields that StepActivity sets in onCreate, so each one
					// is checked for null before use.
					if (StepActivity.stepText != null)
						StepActivity.stepText.setText(String.valueOf(newRecord.getStepNum()));
					if (StepActivity.calorieText != null)
						StepActivity.calorieText.setText(String.valueOf(newRecord
								.getCalories()));
					if (StepActivity.distanceText != null)
						StepActivity.distanceText.setText(String.valueOf(newRecord
								.getDistance()));
                }
            }
        }
	}
}
