/*
 * Holds one subway line of a transfer stand: its id, name and direction, its stations as LineStand
 * objects, and two decoded point lists.
 */
package com.android.suzhoumap.logic.subway.model;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SubwayLine implements java.io.Serializable {

    private String lineName;
    private String lineId;
    private String direction;

    // Raw lists: stands holds LineStand objects, while spoints and polyline hold whatever
    // PolylineCodec.decodePolyline returns.
    private List stands;
    private List spoints;
    private List polyline;

    // Fixed at construction; the parser supplies a fresh TransferStand whose fields all hold their
    // defaults.
    final TransferStand parent;

    public SubwayLine(TransferStand parent) {
        this.parent = parent;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String val) {
        this.lineName = val;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String val) {
        this.direction = val;
    }

    public void setSpoints(List val) {
        this.spoints = val;
    }

    public void setPolyline(List val) {
        this.polyline = val;
    }

    public void setLineId(String val) {
        this.lineId = val;
    }

    public List getStands() {
        return stands;
    }

    public void setStands(List val) {
        this.stands = val;
    }
}
