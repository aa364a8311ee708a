package com.android.suzhoumap.util;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Global handler for uncaught exceptions: logs the crash, then hands it to the handler that was
 * installed before it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ErrorLogger.logException(ex);
		if (previous != null && previous != this) {
			previous.uncaughtException(thread, ex);
		}
	}
}
