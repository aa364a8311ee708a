/*
 * Holds one drawn line of a transfer scheme: its points plus naming, identifier and styling
 * fields, each set through its own setter. TransferScheme.toString reads description, points,
 * lcompguid, lguid, name and type to write one keyPolylines element.
 */
package com.android.suzhoumap.logic.route.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SchemePolyline implements Serializable {

    private String name;
    private String description;
    // Appended by toString as it is, so a null type becomes the text null through
    // StringBuilder.append.
    private String type;
    private String lcompguid;
    private String lguid;
    // Raw list handed to PolylineCodec.encodeLatLngs when the scheme is written out, so it must
    // hold the element type that codec expects; the setter stores the reference it is given.
    private List points;

    private String subtitle;
    // Width, height, opacity, icon, colours, subtitle and style are set here but are not part of
    // the XML that toString writes.
    private int width;
    private int height;
    private double opacity;
    private String icon;
    private String bgColor;
    private String lineColor;
    private String lineStyle;
    private String comment;

    // Owning scheme, fixed at construction and serialized along with the line because it is not
    // transient.
    final TransferScheme parent;

    public SchemePolyline(TransferScheme parent) {
        this.parent = parent;
    }

    public String getComment() {
        return comment;
    }

    public void setPoints(List val) {
        this.points = val;
    }

    public void setComment(String val) {
        this.comment = val;
    }

    public void setOpacity(double val) {
        this.opacity = val;
    }

    public void setWidth(int val) {
        this.width = val;
    }

    public String getType() {
        return this.type;
    }

    public void setIcon(String val) {
        this.icon = val;
    }

    public void setHeight(int val) {
        this.height = val;
    }

    public String getLineColor() {
        return this.lineColor;
    }

    public void setBgColor(String val) {
        this.bgColor = val;
    }

    public String getDescription() {
        return this.description;
    }

    public void setType(String val) {
        this.type = val;
    }

    public List getPoints() {
        return this.points;
    }

    public void setLineColor(String val) {
        this.lineColor = val;
    }

    public String getLcompguid() {
        return this.lcompguid;
    }

    public void setSubtitle(String val) {
        this.subtitle = val;
    }

    public String getLguid() {
        return this.lguid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return this.name;
    }

    public void setLcompguid(String val) {
        this.lcompguid = val;
    }

    public String getLineStyle() {
        return this.lineStyle;
    }

    public void setLguid(String val) {
        this.lguid = val;
    }

    public void setName(String val) {
        this.name = val;
    }

    public void setLineStyle(String val) {
        this.lineStyle = val;
    }
}
