/*
 * Timer task that moves the download notification's icon through four frames. Each time, it
 * redraws the percentage and progress bar from the owning task's progress, sharing the owner's
 * lock with onProgressUpdate.
 */
package com.android.suzhoumap.logic.service;

import android.content.Context;
import android.widget.RemoteViews;

import com.android.suzhoumap.R;

import java.util.TimerTask;

final class ProgressIconTask extends TimerTask {

	private final Context context;
	final ApkDownloadTask owner;

	ProgressIconTask(final ApkDownloadTask owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public final void run() {
		// Cycles iconIndex 0, 1, 2, 3, 0; e.g. from 3 it becomes 4 and is reset to 0.
		owner.iconIndex++;
		if (owner.iconIndex > 3) {
			owner.iconIndex = 0;
		}
		synchronized (owner.lock) {
			owner.notification.icon = owner.iconIds[owner.iconIndex];
			owner.notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.apk_download);
			owner.notification.contentView.setTextViewText(R.id.notify_percent, owner.progress
					+ "%");
			owner.notification.contentView.setProgressBar(R.id.notify_progressbar, 100,
					owner.progress, false);
			owner.notificationManager.notify(0, owner.notification);
		}
	}
}
