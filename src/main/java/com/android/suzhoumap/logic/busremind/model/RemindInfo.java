/*
 * Holds one bus reminder as RemindParser builds it from a JSON entry: line, stand, distance,
 * weekdays, an hour and a minute string, an int status and the RemindList given at construction.
 * Fields start null (status 0) and are filled one by one through setters, and no value is checked
 * or converted.
 */
package com.android.suzhoumap.logic.busremind.model;

public final class RemindInfo {
    /**
     * Text of the entry's remindDistance, kept unparsed; optString yields an empty string, not
     * null, when the key is absent.
     */
    private String remindDistance;
    private String preStandCount;
    /**
     * Hour part of remindTime before the first colon; for "07:30" the parser stores "07" here and
     * "30" in remindMinute.
     */
    private String remindHour;
    private String remindId;
    private String lineGuid;
    private String lineName;
    private String remindMinute;
    private String standCode;
    private String standName;
    /**
     * RemindParser never sets this, so parsed reminders keep 0 until setRemindStatus is called.
     */
    private int remindStatus;
    private String remindWeeks;
    /**
     * Package-visible and fixed at construction; RemindParser passes a new empty RemindList for
     * every reminder, not the wrapper it fills.
     */
    final RemindList list;

    public RemindInfo(final RemindList list) {
        this.list = list;
    }

    public final String getRemindDistance() {
        return remindDistance;
    }

    public final void setRemindDistance(String remindDistance) {
        this.remindDistance = remindDistance;
    }

    public final String getPreStandCount() {
        return preStandCount;
    }

    public final void setPreStandCount(String preStandCount) {
        this.preStandCount = preStandCount;
    }

    public final String getRemindHour() {
        return remindHour;
    }

    public final void setRemindHour(final String remindHour) {
        this.remindHour = remindHour;
    }

    public final String getRemindId() {
        return remindId;
    }

    public final void setRemindId(final String remindId) {
        this.remindId = remindId;
    }

    public final String getLineGuid() {
        return lineGuid;
    }

    public final void setLineGuid(final String lineGuid) {
        this.lineGuid = lineGuid;
    }

    public final String getLineName() {
        return lineName;
    }

    public final void setLineName(final String lineName) {
        this.lineName = lineName;
    }

    public final String getRemindMinute() {
        return remindMinute;
    }

    public final void setRemindMinute(final String remindMinute) {
        this.remindMinute = remindMinute;
    }

    public final String getStandCode() {
        return standCode;
    }

    public final void setStandCode(final String standCode) {
        this.standCode = standCode;
    }

    public final String getStandName() {
        return standName;
    }

    public final void setStandName(final String standName) {
        this.standName = standName;
    }

    public final int getRemindStatus() {
        return remindStatus;
    }

    public final void setRemindStatus(final int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public final String getRemindWeeks() {
        return remindWeeks;
    }

    public final void setRemindWeeks(final String remindWeeks) {
        this.remindWeeks = remindWeeks;
    }
}
