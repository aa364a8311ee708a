package com.android.suzhoumap.logic.metro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A metro or tram line with its stands, for the drawer.
 */
public final class Section implements Serializable {

    // line name
    private String name;
    // ExitPoint per stand
    private List stations;

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public List getStations() {
        return stations;
    }

    public void setStations(List val) {
        this.stations = val;
    }
}
