package com.android.suzhoumap.ui.bus;

import java.io.UnsupportedEncodingException;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Reads searchPage and pendingQuery at run time, so changes made before the timer fires apply.
 */
final class PageLoadRunnable implements Runnable {
    final PageLoadTask task;

    PageLoadRunnable(PageLoadTask pageLoadTask) {
        this.task = pageLoadTask;
    }

    public final void run() {
        try {
            this.task.activity.lineSearcher.searchPoi(this.task.activity.searchPage, this.task.activity.pendingQuery);
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.error(e);
        }
    }
}
