/*
 * Cancels every task still held through weak references and then empties that map, so the pool
 * never keeps a task reachable by itself.
 */
package com.android.suzhoumap.core.net;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class WeakTaskPool {
	
	private HashMap taskMap = new HashMap();
	
	private LinkedHashMap weakTasks = new LinkedHashMap();
	
	public final void cancelAll() {
		Set keys = this.weakTasks.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			BackgroundTask task = null;
			WeakReference reference = (WeakReference) this.weakTasks.get(key);
			if (reference != null) {
				task = (BackgroundTask) reference.get();
			}
			// A task that was already garbage collected yields null and is skipped.
			if (task != null) {
				task.cancel();
			}
		}
		this.weakTasks.clear();
	}
	
}
