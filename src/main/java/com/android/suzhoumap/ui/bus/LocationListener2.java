package com.android.suzhoumap.ui.bus;

/**
 * Told when a place, station or line is picked from a nearby, history or search list; source
 * names the list ("History", "StationNearby", "LineNearby"...).
 */
public interface LocationListener2 {
    void onItemSelected(String source, Object item);
}
