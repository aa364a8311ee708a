/*
 * Runs one unit of work off the main thread and delivers its outcome on the main looper.
 * executeOnExecutor() calls onPreExecute() on the calling thread, then wraps doInBackground() in a
 * FutureTask. The task's done() posts either onPostExecute(result) or both onCancelled overloads
 * to a lazily created main-looper Handler. The cancelled flag is shared by the worker, the posted
 * runnables and cancelTask(), and each of them checks it again at the moment it runs. An instance
 * can be executed only once.
 */
package com.android.suzhoumap.core.net;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * The app's own AsyncTask: doInBackground runs on an executor, onPreExecute, onProgressUpdate,
 * onPostExecute and onCancelled run on the main looper. cancel() may be overridden (WeakTaskPool
 * calls it); cancelTask() is the real cancellation.
 */
public abstract class BackgroundTask {

	/**
	 * Both pools share this factory, so thread numbers count across both of them; the threads are
	 * daemons and do not keep the process alive.
	 */
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BackgroundTask #" + count.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		}
	};

	/** Pool for network requests: several run at once. */
	public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

	/** Pool for execute() and long-running work (a polling task must not hold up the others). */
	public static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

	private static Handler mainHandler;

	/**
	 * Set by cancelTask(), or when get() reports that the future was cancelled; it is read on both
	 * the worker and the main thread.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean(false);
	private boolean started = false;
	private FutureTask future;

	private static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	public final BackgroundTask execute(Object... params) {
		return executeOnExecutor(DEFAULT_EXECUTOR, params);
	}

	public final BackgroundTask executeOnExecutor(Executor executor, final Object... params) {
		if (started) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed");
		}
		// Set before onPreExecute(), so a second execute() throws even if this one fails
		// afterwards.
		started = true;
		onPreExecute();
		future = new FutureTask(new Callable() {
			public Object call() throws Exception {
				// A task cancelled before a thread picks it up skips doInBackground and finishes
				// with null, which postFinish turns into onCancelled.
				if (isCancelled()) {
					return null;
				}
				return doInBackground(params);
			}
		}) {
			// Every outcome ends in postFinish. An exception from doInBackground is logged and
			// becomes a null result, so onPostExecute(null) runs unless the task was cancelled.
			protected void done() {
				Object result = null;
				try {
					result = get();
				} catch (CancellationException e) {
					cancelled.set(true);
				} catch (InterruptedException e) {
					ErrorLogger.logException(e);
				} catch (ExecutionException e) {
					ErrorLogger.logException(e.getCause());
				}
				postFinish(result);
			}
		};
		executor.execute(future);
		return this;
	}

	private void postFinish(final Object result) {
		getMainHandler().post(new Runnable() {
			public void run() {
				// Checked on the main thread when the runnable runs, so a cancelTask() made after
				// doInBackground returned but before this post is handled still yields
				// onCancelled.
				if (isCancelled()) {
					onCancelled();
					onCancelled(new Void[0]);
				} else {
					onPostExecute(result);
				}
			}
		});
	}

	/**
	 * Checked before posting and again when the post runs, so updates queued just before a cancel
	 * are dropped.
	 */
	protected final void publishProgress(final Object... values) {
		if (isCancelled()) {
			return;
		}
		getMainHandler().post(new Runnable() {
			public void run() {
				if (!isCancelled()) {
					onProgressUpdate(values);
				}
			}
		});
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/** Stops the task: onPostExecute is not called, onCancelled is. */
	public final boolean cancelTask() {
		cancelled.set(true);
		// Before execute there is no future: the flag is still set and false is returned, and a
		// later execute ends in onCancelled without running doInBackground. cancel(true)
		// interrupts a doInBackground that is already running.
		if (future != null) {
			return future.cancel(true);
		}
		return false;
	}

	public void cancel() {
		cancelTask();
	}

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground(Object... params);

	protected void onProgressUpdate(Object... values) {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	protected void onCancelled(Object... params) {
	}
}
