/*
 * Background loop that drains pending step rows to the server one at a time. Each pass posts the
 * next row from getPendingData; a reply such as 1;7 marks row 7 as uploaded and repeats, while
 * having no pending rows or getting an empty reply ends the thread.
 */
package com.drariro.android.lovewalk.bluetooth.service;

import android.util.Log;

public final class UploadThread extends Thread {
	private StepDatabaseHelper database;
	private String pendingData;
	private String response;

	public UploadThread(StepDatabaseHelper paramStepDatabaseHelper) {
		this.database = paramStepDatabaseHelper;
	}

	public final void run() {
		super.run();

		if (this.database != null) {
			
			for (;;) {
				this.pendingData = this.database.getPendingData();
				if (this.pendingData == null) {
					Log.e("http", "upload data finished!");
					break;
				}
				this.response = HttpDrariro.sendPost("http://upload.example/enc/139.php", this.pendingData);
				if (this.response.length() <= 0) {
					break;
				}

				String[] arrayOfString = this.response.split(";");
				if (arrayOfString.length == 2) {
					if (arrayOfString[0].equals("1")) {
						this.database.markUploaded(arrayOfString[1]);
					}
				}
				Log.e("http", this.response);
				// Any other answer leaves the row pending for the next start.
				if (arrayOfString.length != 2 || !arrayOfString[0].equals("1")) {
					break;
				}
			}
		}
	}
}
