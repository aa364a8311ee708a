/*
 * Plain data holder for one taxi ticket, filled field by field by TicketDetailParser and
 * TicketListParser from JSON; only the list parser sets channel. Because the parsers use
 * org.json's opt getters, fields missing from the JSON arrive as "" for strings and 0 for numbers.
 */
package com.android.suzhoumap.logic.taxi.model2;

public final class TaxiTicket {
    private String code;// 票号
    private int usedStatus;// 使用状态
    private String usedPhone;// 使用手机号
    /**
     * The dates hold the raw longs from the JSON; nothing here converts their unit.
     */
    private long usedDate;// 使用日期
    private long startDate;// 开始日期
    private long endDate;// 结束日期
    private String channel;

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public final long getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getUsedStatus() {
        return this.usedStatus;
    }

    public final void setUsedStatus(int usedStatus) {
        this.usedStatus = usedStatus;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setUsedPhone(String usedPhone) {
        this.usedPhone = usedPhone;
    }

    public final long getUsedDate() {
        return this.usedDate;
    }

    public final void setUsedDate(long usedDate) {
        this.usedDate = usedDate;
    }
}
