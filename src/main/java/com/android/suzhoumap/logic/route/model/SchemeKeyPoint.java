/*
 * Holds one key point of a transfer scheme as mutable fields set one at a time through setters;
 * TransferScheme.toString later reads x, y, id, name, pointPosition, scode, sguid and type back to
 * write each keyPoints element of its XML.
 */
package com.android.suzhoumap.logic.route.model;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SchemeKeyPoint implements Serializable {

    // Kept as an int, yet toString writes it inside an element marked type='string', so a code of
    // 3 comes out as the text 3.
    private int type;
    private String id;
    private String name;
    private String hint;
    private String tag;
    private String remark;
    private String label;

    // geometry
    private double x, y;

    // pointPosition
    private String pointPosition;

    private String sguid;
    private String scode;

    // Owning scheme, fixed at construction; since TransferScheme is Serializable and this field is
    // not transient, serializing a point also serializes its whole scheme.
    final TransferScheme parent;

    public SchemeKeyPoint(TransferScheme parent) {
        this.parent = parent;
    }

    public double getX() {
        return this.x;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getY() {
        return this.y;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getId() {
        return this.id;
    }

    public void setPointPosition(String val) {
        this.pointPosition = val;
    }

    public String getName() {
        return this.name;
    }

    public void setScode(String val) {
        this.scode = val;
    }

    public String getPointPosition() {
        return this.pointPosition;
    }

    public void setSguid(String val) {
        this.sguid = val;
    }

    public String getScode() {
        return this.scode;
    }

    public void setTag(String val) {
        this.tag = val;
    }

    public String getSguid() {
        return this.sguid;
    }

    public void setLabel(String val) {
        this.label = val;
    }

    public int getType() {
        return this.type;
    }

    public void setRemark(String val) {
        this.remark = val;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String val) {
        this.hint = val;
    }
}
