/*
 * Groups the lists that describe subway routes together with the index of a selected entry; each
 * list is replaced as a whole through its setter.
 */
package com.android.suzhoumap.logic.subway.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SubwayRouteInfo implements Serializable {

    private List transferStands;
    private List lines;
    private List routes;
    // Starts at -1, which is no valid list index, until setSelectedIndex replaces it.
    private int selectedIndex = -1;

    public void setSelectedIndex(int val) {
        this.selectedIndex = val;
    }

    public void setTransferStands(List val) {
        this.transferStands = val;
    }

    public List getTransferStands() {
        return this.transferStands;
    }

    public void setLines(List val) {
        this.lines = val;
    }

    public List getLines() {
        return this.lines;
    }

    public void setRoutes(List val) {
        this.routes = val;
    }

    public List getRoutes() {
        return this.routes;
    }
}
