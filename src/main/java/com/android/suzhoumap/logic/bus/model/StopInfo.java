/*
 * Identifies a stop by code, guid and the guid of its line, along with a sequence, a stop index, a
 * tag and a name. For id 35, BusQueryTask builds one with the no-argument constructor and then
 * sets code from "sCode", guid from "sGuid" and lineGuid from "lGuid".
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;

public final class StopInfo implements Serializable {
    private String lineGuid;
    /**
     * sequence, stopIndex, stopTag and stopName are public, so they can be written directly as
     * well as through their setters.
     */
    public int sequence;
    private String code;
    public int stopIndex;
    private int sortOrder;
    public String stopTag;
    public String stopName;
    private String guid;

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public StopInfo() {
    }

    /**
     * The arguments are code, guid, then lineGuid, an order that differs from the field
     * declarations; swapping two Strings here compiles without error.
     */
    public StopInfo(String code, String guid, String lineGuid) {
        this.code = code;
        this.guid = guid;
        this.lineGuid = lineGuid;
    }

    public final String getCode() {
        return this.code;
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

    public final String getLineGuid() {
        return this.lineGuid;
    }

    public final void setLineGuid(String lineGuid) {
        this.lineGuid = lineGuid;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public final void setStopIndex(int stopIndex) {
        this.stopIndex = stopIndex;
    }

    public final void setStopTag(String stopTag) {
        this.stopTag = stopTag;
    }
}
