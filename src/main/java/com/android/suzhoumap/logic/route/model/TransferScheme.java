/*
 * Holds one transfer scheme (summary strings, start and end points, and lists of key points and
 * key polylines) and serializes itself to an XML document in toString. The lists are filled from
 * outside through setters; toString walks keyPoints and then keyPolylines, casting each element to
 * SchemeKeyPoint or SchemePolyline. Both lists must be set before toString is called, since it
 * iterates them directly.
 */
package com.android.suzhoumap.logic.route.model;

import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class TransferScheme implements Serializable {

    private String cost;
    private String travelMode;
    private String description;
    private String distance;
    private String title;
    private String time;

    // Start and end points are stored here, but toString does not write them.
    private SchemeKeyPoint startPoint;
    private SchemeKeyPoint endPoint;
    // Raw list; toString casts each element to SchemeKeyPoint, so an element of any other type
    // throws ClassCastException there.
    private List keyPoints;
    // Raw list whose elements toString casts to SchemePolyline.
    private List keyPolylines;

    public TransferScheme() {
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String val) {
        this.time = val;
    }

    public void setKeyPoints(List val) {
        this.keyPoints = val;
    }

    public void setStartPoint(SchemeKeyPoint val) {
        this.startPoint = val;
    }

    public String getDistance() {
        return distance;
    }

    public void setCost(String val) {
        this.cost = val;
    }

    public void setKeyPolylines(List val) {
        this.keyPolylines = val;
    }

    public void setEndPoint(SchemeKeyPoint val) {
        this.endPoint = val;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String val) {
        this.description = val;
    }

    public List getKeyPoints() {
        return keyPoints;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List getKeyPolylines() {
        return keyPolylines;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    // Replaces & first so the ampersands added by the later replacements are not escaped a second
    // time: a<b&c becomes a<b&amp;c, then a&lt;b&amp;c. Quotes are left alone, which holds because
    // every value goes into element text, never into an attribute.
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Builds the document in one StringBuilder with errorCode always null and success always true.
    // The scheme becomes the single element of the schemas array, and each value is wrapped in an
    // element whose type or class attribute marks it as string, number, object or array.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='UTF-8'?>");
        sb.append("<Document>");
        sb.append("<errorCode class='object' null='true'/>");
        sb.append("<success type='boolean'>true</success>");
        sb.append("<schemas class='array'>");
        sb.append("<element class='object'>");
        sb.append("<cost type='string'>").append(escapeXml(AppUtil2.nullToEmpty(this.cost))).append("</cost>");
        sb.append("<description type='string'>").append(escapeXml(AppUtil2.nullToEmpty(this.description))).append("</description>");
        sb.append("<distance type='string'>").append(escapeXml(AppUtil2.nullToEmpty(this.distance))).append("</distance>");
        sb.append("<title type='string'>").append(escapeXml(AppUtil2.nullToEmpty(this.title))).append("</title>");
        // keyPoints
        sb.append("<keyPoints class='array'>");
        for (Object point : keyPoints) {
            SchemeKeyPoint model = (SchemeKeyPoint) point;
            // element
            sb.append("<element class='object'>");
            // geometry
            sb.append("<geometry class='object'>");
            // StringBuilder.append(double) writes Java's decimal form, so 120.5 stays 120.5, while
            // a value of ten million or more appears in exponent form such as 1.0E7.
            sb.append("<x type='number'>").append(model.getX()).append("</x>");
            sb.append("<y type='number'>").append(model.getY()).append("</y>");
            sb.append("</geometry>");
            // The id goes in without nullToEmpty or escaping, so a null id is written as the text
            // null.
            sb.append("<id type='string'>").append(model.getId()).append("</id>");
            sb.append("<name type='string'>").append(escapeXml(AppUtil2.nullToEmpty(model.getName()))).append("</name>");
            sb.append("<pointPosition class='object'>").append(escapeXml(AppUtil2.nullToEmpty(model.getPointPosition()))).append("</pointPosition>");
            sb.append("<scode type='string'>").append(escapeXml(AppUtil2.nullToEmpty(model.getScode()))).append("</scode>");
            sb.append("<sguid type='string'>").append(escapeXml(AppUtil2.nullToEmpty(model.getSguid()))).append("</sguid>");
            sb.append("<type type='string'>").append(model.getType()).append("</type>");
            sb.append("</element>");
        }
        sb.append("</keyPoints>");
        // keyPolylines
        sb.append("<keyPolylines class='array'>");
        for (Object point : keyPolylines) {
            SchemePolyline model = (SchemePolyline) point;
            sb.append("<element class='object'>");
            sb.append("<description type='string'>").append(escapeXml(AppUtil2.nullToEmpty(model.getDescription()))).append("</description>");
            // Geometry is the string that PolylineCodec.encodeLatLngs returns for the point list,
            // appended without escapeXml.
            sb.append("<geometry type='string'>").append(PolylineCodec.encodeLatLngs(model.getPoints())).append("</geometry>");
            sb.append("<lcompguid type='string'>").append(AppUtil2.nullToEmpty(model.getLcompguid())).append("</lcompguid>");
            sb.append("<lguid type='string'>").append(AppUtil2.nullToEmpty(model.getLguid())).append("</lguid>");
            sb.append("<name type='string'>").append(escapeXml(AppUtil2.nullToEmpty(model.getName()))).append("</name>");
            sb.append("<type type='string'>").append(model.getType()).append("</type>");
            sb.append("</element>");
        }
        sb.append("</keyPolylines>");
        // Closes the scheme element, the schemas array and the document, in the reverse order they
        // were opened.
        sb.append("</element>");
        sb.append("</schemas>");
        sb.append("</Document>");
        return sb.toString();
    }
}
