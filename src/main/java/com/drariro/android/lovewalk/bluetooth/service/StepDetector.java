package com.drariro.android.lovewalk.bluetooth.service;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts steps from the accelerometer: a step is a rise of the acceleration magnitude above
 * HIGH after it fell below LOW, at most one per MIN_INTERVAL ms. Each step is saved for the day
 * and broadcast as "DrariroStep" {device=1, step, cal, dis (cm)}.
 */
final class StepDetector implements SensorEventListener {
	private static final float HIGH = 11.5f;
	private static final float LOW = 9.0f;
	private static final long MIN_INTERVAL = 250;

	private final Context context;
	private final StepDatabaseHelper database;
	private int step;
	private int calorie;
	private double weight = 60;
	private int stepLength = 60;
	private String username;
	/** step count and calories when the config was set; calories grow from there */
	private int baseStep;
	private int baseCalorie;
	private boolean armed = true;
	private long lastStepTime;

	StepDetector(Context context, StepDatabaseHelper database) {
		this.context = context;
		this.database = database;
	}

	/** step and calorie are the day's totals so far, stepLength in cm, weight in kg */
	final void setConfig(int step, int calorie, double weight, int stepLength, String username) {
		this.step = step;
		this.calorie = calorie;
		this.weight = weight;
		this.stepLength = stepLength;
		this.username = username;
		this.baseStep = step;
		this.baseCalorie = calorie;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double magnitude = Math.sqrt(x * x + y * y + z * z);
		if (magnitude < LOW) {
			armed = true;
		} else if (magnitude > HIGH && armed) {
			// sensor time in ns
			long now = event.timestamp / 1000000L;
			if (now - lastStepTime >= MIN_INTERVAL) {
				armed = false;
				lastStepTime = now;
				onStep();
			}
		}
	}

	private void onStep() {
		step++;
		int distance = step * stepLength;
		// about 1.036 kcal per kg and km walked
		calorie = baseCalorie + (int) (weight * (step - baseStep) * stepLength / 100000.0 * 1.036);
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		database.saveSteps(day, username, String.valueOf(step), String.valueOf(calorie),
				String.valueOf(distance / 100), "0");
		Intent intent = new Intent("DrariroStep");
		intent.putExtra("device", 1);
		intent.putExtra("step", step);
		intent.putExtra("cal", calorie);
		intent.putExtra("dis", distance);
		context.sendBroadcast(intent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
