// Stand-in for the Mapbox map SDK: a point with title, description, icon and bubble; draws nothing.
package com.mapbox.mapboxsdk.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.InfoWindow;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.Map;

public class Marker {
    private String title;
    private String description;
    private final LatLng point;
    private Drawable icon;
    private Map map;
    private InfoWindow toolTip;
    private TextView titleView;
    private TextView descriptionView;

    public Marker(String title, String description, LatLng point) {
        this.title = title;
        this.description = description;
        this.point = point;
    }

    /** The map is only where the marker will show. */
    public Marker(MapView mapView, String title, String description, LatLng point) {
        this(title, description, point);
    }

    public void setMarker(Drawable icon) {
        this.icon = icon;
    }

    /** The icon, or null when none was set. */
    public Drawable getMarker() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    public LatLng getPoint() {
        return point;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

    /**
     * The bubble last given to showBubble; without one, a plain bubble showing the title and the
     * description (its description text carries the app's id "bikeDescription" when the app
     * defines that id).
     */
    public InfoWindow getToolTip(MapView mapView) {
        if (toolTip == null) {
            Context context = mapView.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(context);
            titleView.setText(title);
            descriptionView = new TextView(context);
            descriptionView.setText(description);
            int descriptionId = context.getResources().getIdentifier("bikeDescription", "id", context.getPackageName());
            if (descriptionId != 0) {
                descriptionView.setId(descriptionId);
            }
            layout.addView(titleView);
            layout.addView(descriptionView);
            toolTip = new InfoWindow(layout, mapView);
        }
        return toolTip;
    }

    /** The bubble, or null when none was made yet. */
    public InfoWindow getToolTip() {
        return toolTip;
    }

    public void showBubble(InfoWindow tooltip, MapView mapView, boolean panIntoView) {
        showBubble(tooltip, mapView, panIntoView, false);
    }

    /**
     * Opens the bubble over this marker. Unless keepOthers is set, other open bubbles of the map
     * close first; with panIntoView the map centres on the marker.
     */
    public void showBubble(InfoWindow tooltip, MapView mapView, boolean panIntoView, boolean keepOthers) {
        if (toolTip != null && toolTip != tooltip) {
            toolTip.close();
        }
        toolTip = tooltip;
        if (!keepOthers) {
            mapView.closeBubbles(tooltip);
        }
        tooltip.open(this);
        if (panIntoView) {
            mapView.setCenter(point, true);
        }
    }

    /** Lays the open bubble out again at this marker. */
    public void invalidate() {
        if (toolTip != null && toolTip.isOpen()) {
            View view = toolTip.getView();
            view.requestLayout();
        }
    }
}
