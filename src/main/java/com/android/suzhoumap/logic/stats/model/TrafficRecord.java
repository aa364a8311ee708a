/*
 * Describes one traffic measurement waiting to be uploaded. The constructor fills channel, phone
 * and version label from the device and stored prefs, and the setters supply the date, value, data
 * type and row id. StatsUploadLogic.uploadTraffic sends createDate, value and dataType as query
 * pairs, with the record id as the task id.
 */
package com.android.suzhoumap.logic.stats.model;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

public final class TrafficRecord {

    private String channel;

    private String phone = "";

    private String label;

    private long createDate;

    private long value;

    private int dataType;

    /**
     * Sent as the "id" extra; UploadTask copies it into the reply's status, so
     * DailyStatsStore.markUploaded receives this same value.
     */
    private int recordId;

    private int retries;

    public TrafficRecord() {
        channel = AppDroid.getInstance().getDeviceIds()[0];
        SharedPrefsDb app = PrefsAccessor.getPrefs();
        // The phone is set only when the account id is non-empty and eleven digits, as in
        // ActiveRecord; otherwise it stays "".
        if (!AppUtil2.isEmpty(app.getAccountId()) && AppUtil2.isElevenDigits(app.getAccountId())) {
            phone = app.getAccountId();
        }
        label = AppDroid.getInstance().getApplicationContext().getResources().getString(R.string.version_name);
    }

    public final int getRecordId() {
        return recordId;
    }

    public final void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    public final long getCreateDate() {
        return createDate;
    }

    public final void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public final void setRetries(int retries) {
        this.retries = retries;
    }

    public final int getDataType() {
        return dataType;
    }

    public final void setDataType(int dataType) {
        this.dataType = dataType;
    }

}
