package com.android.suzhoumap.common.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.suzhoumap.AppDroid;

/**
 * Watches the accelerometer and notes when the phone last moved, so map screens can tell a user
 * on the move from one standing still.
 */
public final class MoveSensor implements SensorEventListener {

	/**
	 * Acceleration beyond gravity, in m/s², that counts as moving.
	 */
	private static final float MOVE_THRESHOLD = 1.5f;

	private static MoveSensor instance;
	/**
	 * Time in ms of the last movement seen, 0 if none.
	 */
	static long lastMoveTime;

	/**
	 * Registers the listener once. Without an accelerometer nothing is recorded.
	 */
	public static synchronized void start() {
		if (instance != null)
			return;
		SensorManager manager = (SensorManager) AppDroid.getInstance().getApplicationContext()
				.getSystemService(Context.SENSOR_SERVICE);
		if (manager == null)
			return;
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null)
			return;
		instance = new MoveSensor();
		manager.registerListener(instance, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		if (Math.abs(force) > MOVE_THRESHOLD)
			lastMoveTime = System.currentTimeMillis();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
