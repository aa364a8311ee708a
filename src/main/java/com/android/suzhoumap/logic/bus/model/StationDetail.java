/*
 * Holds one station: its guid, name, code, address, coordinates, direction, in-service flag, a raw
 * list of stops and an integer index. PathInfo legs keep a reference back to the StationDetail
 * that owns them.
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;
import java.util.List;

public final class StationDetail implements Serializable {
    private String guid;
    private boolean inService;
    private String name;
    private String direction;
    private double latitude;
    private List stops;
    private String code;
    private String address;
    private double longitude;
    /**
     * For ids 8 and 2180, BusQueryTask seeds this from the request's "index" param, puts "sGuid"
     * into guid and "sCode" into name, and does so before parsing. For id 2180, any param that is
     * missing leaves its field at null or 0.
     */
    private int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getDirection() {
        return this.direction;
    }

    public final void setDirection(String direction) {
        this.direction = direction;
    }

    public final boolean isInService() {
        return this.inService;
    }

    public final void setInService(boolean inService) {
        this.inService = inService;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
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

    public final List getStops() {
        return this.stops;
    }

    public final void setStops(List stops) {
        this.stops = stops;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
