/*
 * Serializable holder for one line passing a PlaceInfo: code, title and description strings plus
 * three raw lists, each with a get/set pair, fixed to its parent at construction.
 */
package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;
import java.util.List;

/**
 * One line (direction) through a nearby metro stand.
 */
public final class PlaceDetail implements Serializable {

    // line id
    private String code;
    // line name
    private String title;
    // line direction
    private String description;
    // decoded polyline
    private List transfers;
    // decoded stand points
    private List exits;
    // RouteDetail per stand of the line
    private List platforms;

    /**
     * Set once by the constructor, which accepts null; serializing a detail also writes this
     * PlaceInfo.
     */
    final PlaceInfo parent;

    public PlaceDetail(PlaceInfo parent) {
        this.parent = parent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String val) {
        this.code = val;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String val) {
        this.title = val;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String val) {
        this.description = val;
    }

    public List getTransfers() {
        return transfers;
    }

    /**
     * Raw List, so element types are not checked here; the setter keeps the caller's list, so
     * later changes to that list show through the getter.
     */
    public void setTransfers(List val) {
        this.transfers = val;
    }

    public List getExits() {
        return exits;
    }

    public void setExits(List val) {
        this.exits = val;
    }

    public List getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List val) {
        this.platforms = val;
    }
}
