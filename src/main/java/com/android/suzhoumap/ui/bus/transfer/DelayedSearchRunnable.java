/*
 * Runs the deferred POI search on the UI thread with the activity's current page number and
 * pending query. An UnsupportedEncodingException from the search is logged and otherwise ignored.
 */
package com.android.suzhoumap.ui.bus.transfer;

import java.io.UnsupportedEncodingException;

import com.android.suzhoumap.common.log.ErrorLogger;

final class DelayedSearchRunnable implements Runnable {

    final DelayedSearchTask task;

    DelayedSearchRunnable(DelayedSearchTask task2) {
        task = task2;
    }

    @Override
    public final void run() {
        try {
            task.activity.stationLogic.searchPoi(
                    task.activity.pageNo,
                    task.activity.pendingQuery);
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
        }
    }

}
