/*
 * Runs the debounced search on the UI thread, requesting page 0 for the trimmed keyword.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import com.android.suzhoumap.common.log.ErrorLogger;

import java.io.UnsupportedEncodingException;

final class SearchRunnable implements Runnable {
    final SearchTimerTask task;

    SearchRunnable(SearchTimerTask paramSearchTimerTask) {
        this.task = paramSearchTimerTask;
    }

    public final void run() {
        try {
            // Skipped while presenter is still null; resetting to page 0 makes the reply replace
            // the adapter instead of appending.
            if (task.activity.presenter != null) {
                task.activity.currentPage = 0;
                task.activity.presenter.searchPoi(0, task.activity.keywordEdit.getText().toString().trim());
            }
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            ErrorLogger.log(localUnsupportedEncodingException);
        }
    }
}
