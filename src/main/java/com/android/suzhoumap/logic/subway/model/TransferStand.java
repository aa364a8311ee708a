/*
 * Holds a station near the query point: its name, id, coordinates, whether lines change there, and
 * its subway lines. parseTransferStands fills one per subwayInfo entry, and the comment above each
 * field names its JSON key.
 */
package com.android.suzhoumap.logic.subway.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class TransferStand implements Serializable {

    // nearestSname
    private String name;
    // isTransferStand
    private boolean transfer;
    // nearestStandId
    private String id;
    // nearestSx
    private double x;
    // nearestSy
    private double y;

    // List of SubwayLine objects; stays null when the JSON entry has no lineList array.
    private List lines;

    public TransferStand() {
    }

    // True only when the isTransferStand value was the exact string 1.
    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean val) {
        transfer = val;
    }

    public double getX() {
        return x;
    }

    public void setX(double val) {
        x = val;
    }

    public double getY() {
        return y;
    }

    public void setY(double val) {
        y = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        name = val;
    }

    public String getId() {
        return id;
    }

    public void setId(String val) {
        id = val;
    }

    public List getLines() {
        return lines;
    }

    public void setLines(List val) {
        lines = val;
    }
}
