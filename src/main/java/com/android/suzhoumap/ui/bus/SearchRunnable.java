/*
 * Runs on the UI thread for SearchTask. When mainSearchBox holds non-blank text, it starts a
 * BusApi name search with the trimmed text and the saved city id.
 */
package com.android.suzhoumap.ui.bus;

import java.io.UnsupportedEncodingException;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.SharedPrefsDb;

final class SearchRunnable implements Runnable {
    final SearchTask task;

    SearchRunnable(SearchTask searchTask) {
        this.task = searchTask;
    }

    public final void run() {
            // Blank or whitespace-only text sends no request.
            if (!AppUtil2.isEmpty(this.task.activity.mainSearchBox.getText().toString().trim())) {
                this.task.activity.stationSearcher.searchLinesByName(this.task.activity.mainSearchBox.getText().toString().trim(), SharedPrefsDb.getInstance().getString("city_id", ""));
            }
    }
}
