/*
 * Holds one bus route: its code, name and type, status, times, interval, fare and ticket fields,
 * and raw lists of stations, reverse-direction stations and transfer stations. The element type of
 * each list is decided by whoever fills it. StopDetail objects keep a reference back to the
 * RouteDetail they were built for.
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;
import java.util.List;

public final class RouteDetail implements Serializable {
    private String endStopName;
    private List transferStations;
    private List stations;
    private String company;
    private String interval;
    private String endTime;
    private List reverseStations;
    /**
     * BusQueryTask stores the request's "index" param here for ids 7 and 2183, both in
     * parseResponse and in the fallback. So before parsing this field holds that param, not a
     * count.
     */
    private int stationCount;
    private String lineName;
    private String startStopName;
    private int lineIndex;
    /**
     * The price is a String here, whereas LineDetail stores its price as a double.
     */
    private String price;
    private String status;
    private String startTime;
    private String lineCode;
    private String lineType;
    private String schedule;
    private String ticket;

    public RouteDetail() {
        // lineIndex starts at -1, not 0, and keeps that value until setLineIndex is called. For id
        // 9, BusQueryTask passes a bare RouteDetail, so it reaches the parser as -1.
        lineIndex = -1;
    }

    public final String getLineCode() {
        return this.lineCode;
    }

    public final void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final String getInterval() {
        return this.interval;
    }

    public final void setInterval(String interval) {
        this.interval = interval;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final int getStationCount() {
        return this.stationCount;
    }

    public final void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }

    public final int getLineIndex() {
        return this.lineIndex;
    }

    public final void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public final String getSchedule() {
        return this.schedule;
    }

    public final void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public final List getStations() {
        return this.stations;
    }

    public final void setStations(List stations) {
        this.stations = stations;
    }

    public final List getReverseStations() {
        return this.reverseStations;
    }

    public final void setReverseStations(List reverseStations) {
        this.reverseStations = reverseStations;
    }

    public final String getLineName() {
        return this.lineName;
    }

    public final void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public final String getStartStopName() {
        return this.startStopName;
    }

    public final void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public final String getEndStopName() {
        return this.endStopName;
    }

    public final void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public final String getLineType() {
        return this.lineType;
    }

    public final void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public final List getTransferStations() {
        return this.transferStations;
    }

    public final void setTransferStations(List transferStations) {
        this.transferStations = transferStations;
    }
}
