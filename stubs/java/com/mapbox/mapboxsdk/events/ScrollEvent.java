// Stand-in for the Mapbox map SDK: tells a MapListener that the map moved.
package com.mapbox.mapboxsdk.events;

import com.mapbox.mapboxsdk.views.MapView;

public class ScrollEvent {
    private final MapView source;
    private final boolean userAction;

    public ScrollEvent(MapView source, boolean userAction) {
        this.source = source;
        this.userAction = userAction;
    }

    public MapView getSource() {
        return source;
    }

    /** True when a touch moved the map, false when code did. */
    public boolean getUserAction() {
        return userAction;
    }
}
