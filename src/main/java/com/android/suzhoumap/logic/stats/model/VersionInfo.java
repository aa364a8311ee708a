/*
 * Holds the result of a version check: name, numeric code, download link, update time and update
 * notes. For request 15, UploadTask attaches an empty one before VersionParser runs, and
 * StatsUploadLogic then stores it on AppDroid.
 */
package com.android.suzhoumap.logic.stats.model;

public final class VersionInfo {
    private String versionName;

    private int versionCode;

    private String downloadUrl;

    private String updateTime;

    private String updateRecord;

    public final String getVersionName() {
        return versionName;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    /**
     * updateTime has no getter; it can only be seen through toString.
     */
    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final String getUpdateRecord() {
        return updateRecord;
    }

    public final void setUpdateRecord(String updateRecord) {
        this.updateRecord = updateRecord;
    }

    @Override
    public final String toString() {
        // Produces one "field:value" line per field, joined by newlines; a null field prints as
        // "null".
        return "versionName:" + versionName + "\n" + "versionCode:" + versionCode + "\n" + "downloadUrl:"
                + downloadUrl + "\n" + "updateTime:" + updateTime + "\n" + "updateRecord:" + updateRecord;
    }
}
