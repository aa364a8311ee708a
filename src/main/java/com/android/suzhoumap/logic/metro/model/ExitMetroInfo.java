/*
 * Serializable holder for one metro exit: coordinates and altitude as doubles, plus id, name,
 * address, station name and direction strings, each stored and returned through a get/set pair
 * without validation.
 */
package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;

/**
 * An exit (gateway) of a metro station.
 */
public final class ExitMetroInfo implements Serializable {

    // distance of the exit
    private double latitude;
    // x of the exit
    private double longitude;
    // y of the exit
    private double altitude;
    /**
     * Identifiers are free text; nothing here enforces that exitId is unique or non-null.
     */
    private String exitId;
    private String exitName;
    // entrance
    private String address;
    // entranceNo, the label on the map
    private String stationName;
    // standId
    private String exitDirection;

    /**
     * Double fields start at 0.0, so an exit whose coordinates were never set reads as 0,0.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * There is no range check, so any double, including NaN, is kept.
     */
    public void setLatitude(double val) {
        this.latitude = val;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double val) {
        this.longitude = val;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double val) {
        this.altitude = val;
    }

    public String getExitId() {
        return exitId;
    }

    public void setExitId(String val) {
        this.exitId = val;
    }

    public String getExitName() {
        return exitName;
    }

    public void setExitName(String val) {
        this.exitName = val;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String val) {
        this.address = val;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String val) {
        this.stationName = val;
    }

    public String getExitDirection() {
        return exitDirection;
    }

    /**
     * Stores the string as given; passing null clears the direction.
     */
    public void setExitDirection(String val) {
        this.exitDirection = val;
    }
}
