package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;

/**
 * One direction of a metro line in the all-lines reply.
 */
public final class SubwayLineInfo implements Serializable {

    // line id
    private String id;
    // line name, e.g. 地铁1号线
    private String lname;
    // direction label
    private String direction;
    private Boolean opened;
    // last stand, ends with 站
    private String endStand;

    public String getId() {
        return id;
    }

    public void setId(String val) {
        this.id = val;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String val) {
        this.lname = val;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String val) {
        this.direction = val;
    }

    public Boolean getOpened() {
        return opened;
    }

    public void setOpened(Boolean val) {
        this.opened = val;
    }

    public String getEndStand() {
        return endStand;
    }

    public void setEndStand(String val) {
        this.endStand = val;
    }
}
