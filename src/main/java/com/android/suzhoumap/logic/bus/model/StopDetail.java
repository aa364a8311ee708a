/*
 * Holds one stop on a route: its code and name, line name, direction, zone, address, coordinates,
 * sequence number, opening time and a remark. Each stop is tied at construction to the RouteDetail
 * it belongs to. Because that owner is a non-transient Serializable field, serializing a
 * StopDetail also writes the RouteDetail and the route fields and lists it references.
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;

public final class StopDetail implements Serializable {
    /**
     * Fixed at construction and package-private, so classes in the model package can reach the
     * owning route directly.
     */
    final RouteDetail owner;
    private String stopCode;
    private String lineName;
    private String stopName;
    private String zone;
    private String address;
    private String direction;
    private double longitude;
    private String remark;
    private double latitude;
    /**
     * The sequence is 0 until set, and so are both coordinates, so a stop that was never
     * positioned reads as 0.0, 0.0.
     */
    private int sequence;
    private String openTime;

    public StopDetail(RouteDetail routeDetail) {
        this.owner = routeDetail;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final String getZone() {
        return this.zone;
    }

    public final void setZone(String zone) {
        this.zone = zone;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final String getStopName() {
        return this.stopName;
    }

    public final void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public final String getStopCode() {
        return this.stopCode;
    }

    public final void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getLineName() {
        return this.lineName;
    }

    public final void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public final String getDirection() {
        return this.direction;
    }

    public final void setDirection(String direction) {
        this.direction = direction;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public final String getOpenTime() {
        return this.openTime;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
