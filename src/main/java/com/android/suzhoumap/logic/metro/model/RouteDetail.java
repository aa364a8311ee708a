/*
 * Serializable holder for one stand of a line in the nearby metro reply. It keeps text fields for
 * the stand and its train times, coordinates, two millisecond longs, an open flag and a
 * description, each behind a get/set pair, and is bound to a PlaceInfo at construction.
 */
package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;

/**
 * One stand of a line in the nearby metro reply.
 */
public final class RouteDetail implements Serializable {

    // stand id
    private String name;
    // stand name
    private String address;
    // weekday first train
    private String openingHours;
    // weekday last train
    private String busLines;
    // weekend first train
    private String phone;
    // weekend last train
    private String website;
    // x
    private double latitude;
    // y
    private double longitude;
    // current train
    private long startMillis;
    // next train
    private long endMillis;
    // train upcoming
    private boolean open;
    // "1" marks the user's stand
    private String description;
    // stand description
    private String notice;

    /**
     * Final and package-visible, so only this package reads it; the constructor does not check it
     * for null.
     */
    final PlaceInfo parent;

    public RouteDetail(PlaceInfo parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String val) {
        this.address = val;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    /**
     * Every string setter stores the value as given, with no trimming or format check.
     */
    public void setOpeningHours(String val) {
        this.openingHours = val;
    }

    public String getBusLines() {
        return busLines;
    }

    public void setBusLines(String val) {
        this.busLines = val;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String val) {
        this.phone = val;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String val) {
        this.website = val;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Latitude and longitude are not range-checked.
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

    /**
     * An unset long reads as 0, which a caller cannot tell apart from a real zero value.
     */
    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long val) {
        this.startMillis = val;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long val) {
        this.endMillis = val;
    }

    /**
     * Defaults to false until setOpen is called.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean val) {
        this.open = val;
    }

    /**
     * Kept as a String; per the field comment "1" marks the user's stand, so checks compare text,
     * and null means it was never set.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String val) {
        this.description = val;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String val) {
        this.notice = val;
    }
}
