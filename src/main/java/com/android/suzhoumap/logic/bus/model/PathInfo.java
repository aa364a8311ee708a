/*
 * Holds one leg of a journey: the line name, start and end stops, start and end times, and an
 * integer cost. Each leg is bound at construction to the StationDetail that owns it, and
 * serializing a PathInfo also writes that StationDetail.
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;

public final class PathInfo implements Serializable {
    private String startTime;
    private int cost;
    private String endTime;
    final StationDetail owner;
    private String endStop;
    private String lineName;
    private String startStop;

    public PathInfo(StationDetail stationDetail) {
        this.owner = stationDetail;
        // Cost starts at -1000 rather than 0, so a cost of 0 only appears after setCost has been
        // called.
        this.cost = -1000;
    }

    public final String getLineName() {
        return this.lineName;
    }

    public final void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final int getCost() {
        return this.cost;
    }

    public final void setCost(int cost) {
        this.cost = cost;
    }

    public final String getStartStop() {
        return this.startStop;
    }

    public final void setStartStop(String startStop) {
        this.startStop = startStop;
    }

    public final String getEndStop() {
        return this.endStop;
    }

    public final void setEndStop(String endStop) {
        this.endStop = endStop;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
