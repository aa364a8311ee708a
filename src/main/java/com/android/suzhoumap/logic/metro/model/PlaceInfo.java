package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A nearby metro stand with the lines through it.
 */
public final class PlaceInfo implements Serializable {

    // nearest stand name
    private String name;
    // nearest stand id
    private String address;
    // transfer stand
    private boolean open;
    // x
    private double longitude;
    // y
    private double latitude;
    // PlaceDetail per line through the stand
    private List entries;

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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean val) {
        this.open = val;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double val) {
        this.longitude = val;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double val) {
        this.latitude = val;
    }

    public List getEntries() {
        return entries;
    }

    public void setEntries(List val) {
        this.entries = val;
    }
}
