/*
 * Holds one station within a RouteGroup: its name, code, guid, address, type and coordinates. It
 * is bound to that group at construction. Neither this class nor RouteGroup is Serializable, so
 * Java serialization of a StationInfo fails with NotSerializableException.
 */
package com.android.suzhoumap.logic.bus.model;

public final class StationInfo {
    private String code;
    private String guid;
    /**
     * Set once by the constructor and readable by classes in the model package; it may be null if
     * the caller passes null.
     */
    final RouteGroup owner;
    private String name;
    private double longitude;
    private double latitude;
    private String address;
    private String type;

    public StationInfo(RouteGroup group) {
        this.owner = group;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The coordinates are doubles that read 0.0 until set.
     */
    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
