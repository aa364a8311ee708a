/*
 * Captures, when built, who and what produced an activity event: the given creation time, the
 * first device id, the account id and the app's version name string. Afterwards only the integer
 * status can be read or changed, and StatsUploadLogic sends it as the upload id.
 */
package com.android.suzhoumap.logic.stats.model;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

public final class ActiveRecord {
    private String channel;

    private String phone = "";

    private String label;

    private long createDate;

    private int status;

    public ActiveRecord(long date) {
        createDate = date;
        channel = AppDroid.getInstance().getDeviceIds()[0];
        SharedPrefsDb app = PrefsAccessor.getPrefs();
        // The account id becomes the phone only when it is non-empty and passes the eleven-digit
        // check; otherwise phone keeps its empty-string default.
        if (!AppUtil2.isEmpty(app.getAccountId()) && AppUtil2.isElevenDigits(app.getAccountId())) {
            phone = app.getAccountId();
        }
        label = AppDroid.getInstance().getApplicationContext().getResources().getString(R.string.version_name);
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

}
