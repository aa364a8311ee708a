/*
 * Mutable holder for a time span (start and end), the time of its last update and a count, reached
 * only through getters and setters that check nothing and keep no rule between the fields.
 */
package com.android.suzhoumap.logic.stats.model;

public final class DataRecord {
    private long startTime;

    private long endTime;

    private long lastUpdate;

    private int count;

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long start) {
        this.startTime = start;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long end) {
        this.endTime = end;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    public final void setLastUpdate(long last) {
        this.lastUpdate = last;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

}
