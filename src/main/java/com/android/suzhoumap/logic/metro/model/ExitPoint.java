/*
 * One stand point of a Section, holding a name, code and coordinates, and bound to its owning
 * Section by a constructor argument that cannot change later.
 */
package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;

/**
 * One stand of a Section.
 */
public final class ExitPoint implements Serializable {

    // stand id
    private String name;
    // stand name
    private String code;
    // x
    private double longitude;
    // y
    private double latitude;

    /**
     * Package-visible with no getter; because Section is Serializable, serializing a point also
     * writes its parent Section.
     */
    final Section parent;

    public ExitPoint(Section parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String val) {
        this.code = val;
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
}
