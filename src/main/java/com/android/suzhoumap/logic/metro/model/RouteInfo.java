package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;

/**
 * A metro or tram stand with its train times, as the parsers fill it from the runtimes and line replies.
 */
public final class RouteInfo implements Serializable {

    // description of the stand
    private String name;
    // stand id
    private String lineId;
    // stand name (sname)
    private String lineName;
    // weekday first train
    private String startStation;
    // weekday last train
    private String endStation;
    // weekend first train
    private String startTime;
    // weekend last train
    private String endTime;
    // x of the reply
    private double latitude;
    // y of the reply
    private double longitude;
    // ms to the next (or current) train
    private long duration;
    // ms to the train after it
    private long interval;
    // train upcoming
    private boolean valid;
    // stand opened
    private boolean open;
    // nearest flag of the stand
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String val) {
        this.lineId = val;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String val) {
        this.lineName = val;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String val) {
        this.startStation = val;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String val) {
        this.endStation = val;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String val) {
        this.startTime = val;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String val) {
        this.endTime = val;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double val) {
        this.latitude = val;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double val) {
        this.longitude = val;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long val) {
        this.duration = val;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long val) {
        this.interval = val;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean val) {
        this.valid = val;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean val) {
        this.open = val;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int val) {
        this.count = val;
    }
}
