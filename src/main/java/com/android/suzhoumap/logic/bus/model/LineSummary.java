/*
 * Holds one line entry from a line search: its direction, name, first and last times, and guid.
 * For id 33, BusQueryTask fills every field from a busInfo element, so a missing key there becomes
 * "" rather than null.
 */
package com.android.suzhoumap.logic.bus.model;

public final class LineSummary {
    private String direction;
    private String name;
    private String firstTime;
    private String lastTime;
    private String guid;

    public final String getDirection() {
        return this.direction;
    }

    public final void setDirection(String direction) {
        this.direction = direction;
    }

    public final void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
