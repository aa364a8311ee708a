/*
 * Writes app log lines through android.util.Log under one fixed tag. Every public method passes
 * into write(), which drops everything while the shared enabled flag is off and otherwise appends
 * the throwable's stack trace to the message. Most methods take no message and use caller() to
 * name the code that called the logger. init(), clear() and shutdown() only set that flag, so
 * logging is on from class load until shutdown() and is on again after init() or clear().
 */
package com.android.suzhoumap.common.log;

import android.util.Log;

/**
 * The app's one logger. The no-argument calls mark a passage and name the calling method; the
 * others write the exception or message to the Android log.
 */
public final class ErrorLogger {

	private static final String TAG = "suzhoumap";
	private static final ErrorLogger INSTANCE = new ErrorLogger();
	/**
	 * Volatile so that a shutdown() on one thread takes effect for writes made on every other
	 * thread.
	 */
	private static volatile boolean enabled = true;

	private ErrorLogger() {
	}

	public static ErrorLogger getInstance() {
		// Every logging method is static and reads no instance state, so this instance carries
		// nothing.
		return INSTANCE;
	}

	/**
	 * Frame 0 is caller() itself and frame 1 is the public logging method, so frame 2 is the app
	 * code, giving a string such as "Foo.bar:42". A stack of two frames or fewer gives an empty
	 * message. Calling caller() from any deeper helper would name the wrong frame.
	 */
	private static String caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length > 2) {
			StackTraceElement element = stack[2];
			return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
		}
		return "";
	}

	private static void write(int priority, String tag, String message, Throwable t) {
		if (!enabled) {
			return;
		}
		// With a throwable, the message and the trace are joined by a newline, so the location
		// line comes first in logcat.
		if (t != null) {
			message = message + "\n" + Log.getStackTraceString(t);
		}
		Log.println(priority, tag, message);
	}

	// ---- passages
	public static void log() {
		write(Log.DEBUG, TAG, caller(), null);
	}

	public static void trace() {
		write(Log.VERBOSE, TAG, caller(), null);
	}

	public static void logTrace() {
		write(Log.VERBOSE, TAG, caller(), null);
	}

	public static void debug() {
		write(Log.DEBUG, TAG, caller(), null);
	}

	public static void logDebug() {
		write(Log.DEBUG, TAG, caller(), null);
	}

	public static void info() {
		write(Log.INFO, TAG, caller(), null);
	}

	public static void logWait() {
		write(Log.INFO, TAG, "waiting at " + caller(), null);
	}

	public static void logError() {
		write(Log.ERROR, TAG, caller(), null);
	}

	public static void report() {
		write(Log.WARN, TAG, caller(), null);
	}

	public static void AppRequestError() {
		write(Log.ERROR, TAG, "request error at " + caller(), null);
	}

	// ---- exceptions
	public static void log(Throwable t) {
		write(Log.WARN, TAG, caller(), t);
	}

	public static void logException(Throwable t) {
		write(Log.ERROR, TAG, caller(), t);
	}

	public static void logError(Throwable t) {
		write(Log.ERROR, TAG, caller(), t);
	}

	public static void error(Throwable t) {
		write(Log.ERROR, TAG, caller(), t);
	}

	public static void logWarning(Throwable t) {
		write(Log.WARN, TAG, caller(), t);
	}

	public static void print(Throwable t) {
		write(Log.WARN, TAG, caller(), t);
	}

	public static void printError(Throwable t) {
		write(Log.ERROR, TAG, caller(), t);
	}

	public static void printException(Throwable t) {
		write(Log.ERROR, TAG, caller(), t);
	}

	// ---- tagged messages
	public static void debug(String tag, String message) {
		write(Log.DEBUG, tag, message, null);
	}

	public static void logError(String message, Throwable t) {
		write(Log.ERROR, TAG, message, t);
	}

	/**
	 * Writes the same location message as error(Throwable), but under the tag the caller supplies.
	 */
	public static void error(String tag, Throwable t) {
		write(Log.ERROR, tag, caller(), t);
	}

	// ---- switching
	public static void init() {
		enabled = true;
	}

	public static void clear() {
		enabled = true;
	}

	public static void shutdown() {
		enabled = false;
	}
}
