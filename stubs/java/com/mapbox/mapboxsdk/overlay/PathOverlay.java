// Stand-in for the Mapbox map SDK: a line through points kept in order; draws nothing.
package com.mapbox.mapboxsdk.overlay;

import android.graphics.Color;
import android.graphics.Paint;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PathOverlay extends Overlay {
    private final List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Stored only for callers to read back, because the real overlay paints the line with this
     * Paint and this stub never does.
     */
    private Paint paint = new Paint();

    public PathOverlay() {
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void addPoint(double latitude, double longitude) {
        points.add(new LatLng(latitude, longitude));
    }

    public void addPoint(ILatLng point) {
        points.add(new LatLng(point));
    }

    public void addPoints(List<? extends ILatLng> newPoints) {
        for (ILatLng point : newPoints) {
            addPoint(point);
        }
    }

    public int getNumberOfPoints() {
        return points.size();
    }

    public void removeAllPoints() {
        points.clear();
    }

    public void clearPath() {
        points.clear();
    }
}
