/*
 * Background service that owns the sensor manager, step sensor, StepDetector and step database,
 * and starts one UploadThread each time it is created. Its package-visible counters and profile
 * fields are filled by CommandReceiver from DrariroConfig broadcasts, which are received only
 * between onCreate and onDestroy. onBind returns null, so the service can be started but not
 * bound.
 */
package com.drariro.android.lovewalk.bluetooth.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

public class StepService extends Service {
	private BroadcastReceiver commandReceiver = new CommandReceiver(this);
	SensorManager sensorManager;
	StepDetector stepDetector;
	Sensor stepSensor;
	private StepDatabaseHelper database;
	int step;
	int calorie;
	double weight;
	int stepLength;
	String username;
	private UploadThread uploadThread;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = ((SensorManager) getSystemService("sensor"));
		stepSensor = sensorManager.getDefaultSensor(1);
		database = new StepDatabaseHelper(this);
		// The detector and the upload thread share this one database helper.
		stepDetector = new StepDetector(this, database);
		this.uploadThread = new UploadThread(database);
		this.uploadThread.start();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("DrariroConfig");
		registerReceiver(this.commandReceiver, localIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.commandReceiver);
	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}
}
