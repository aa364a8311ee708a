/*
 * Receives command broadcasts for a StepService and starts or stops step sensing by reading and
 * writing that service's package-visible fields. Command 1 copies the step, calorie, weight, step
 * length and username extras into the service, passes them to its StepDetector and registers the
 * detector as the sensor listener. Command 2 unregisters the detector. Any other command value,
 * including a missing extra that reads as 0, does nothing.
 */
package com.drariro.android.lovewalk.bluetooth.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

final class CommandReceiver extends BroadcastReceiver {
	final StepService service;

	CommandReceiver(StepService paramStepService) {
		this.service = paramStepService;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		int i = paramIntent.getIntExtra("command", 0);
		if (i == 1) {
			StepService localStepService1 = this.service;

			// With no sensor there is nothing to register, so the receiver broadcasts DrariroStep
			// with device=0 and leaves the service fields untouched.
			if (localStepService1.stepSensor == null) {
				Intent localIntent = new Intent("DrariroStep").putExtra(
						"device", 0);
				paramContext.sendBroadcast(localIntent);
			}

			else {
				StepService localStepService2 = this.service;
				int j = paramIntent.getIntExtra("step", 0);
				localStepService2.step = j;

				StepService localStepService3 = this.service;
				int k = paramIntent.getIntExtra("calorie", 0);
				localStepService3.calorie = k;

				StepService localStepService4 = this.service;
				// Defaults apply only when an extra is absent: step and calorie become 0, weight
				// and step_length become 60, and username becomes null.
				double d = paramIntent.getDoubleExtra("weight", 60);
				localStepService4.weight = d;

				StepService localStepService5 = this.service;
				int m = paramIntent.getIntExtra("step_length", 60);
				localStepService5.stepLength = m;

				StepService localStepService6 = this.service;
				String str = paramIntent.getStringExtra("username");
				localStepService6.username = str;

				// The service fields are already overwritten before this check, so they hold the
				// new values even when no detector exists.
				if (this.service.stepDetector != null) {
					StepDetector localStepDetector = this.service.stepDetector;
					int n = this.service.step;
					int i1 = this.service.calorie;
					double d1 = this.service.weight;
					int i2 = this.service.stepLength;
					String str1 = this.service.username;
					localStepDetector.setConfig(n, i1,
							d1, i2, str1);
				}
				// From API level 9 the rate argument may be a sampling period in microseconds, so
				// 50000 asks for about one event every 50 ms; older levels get the plain value 0.
				if (Build.VERSION.SDK_INT >= 9) {
					SensorManager localSensorManager1 = this.service.sensorManager;
					StepDetector localStepDetector1 = this.service.stepDetector;
					Sensor localSensor1 = this.service.stepSensor;
					localSensorManager1.registerListener(localStepDetector1,
							localSensor1, 50000);
				} else {
					SensorManager localSensorManager2 = this.service.sensorManager;
					StepDetector localStepDetector2 = this.service.stepDetector;
					Sensor localSensor2 = this.service.stepSensor;
					localSensorManager2.registerListener(localStepDetector2,
							localSensor2, 0);
				}

			}

		} else if (i == 2) {
			StepService localStepService1 = this.service;

			if (localStepService1.sensorManager != null) {
				SensorManager localSensorManager = this.service.sensorManager;
				StepDetector localStepDetector = this.service.stepDetector;
				localSensorManager.unregisterListener(localStepDetector);
			}
		}
	}
}
