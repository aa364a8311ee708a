/*
 * Groups stations under a name and an integer index, with a raw list of stations. StationInfo
 * objects point back to their group. The class is not Serializable.
 */
package com.android.suzhoumap.logic.bus.model;

import java.util.List;

public final class RouteGroup {
    private String name;
    private int index;
    private List stations;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final List getStations() {
        return this.stations;
    }

    public final void setStations(List stations) {
        this.stations = stations;
    }
}
