/*
 * Kinds of map overlay selected through MapOverlayListener.showType.
 */
package com.android.suzhoumap.logic.map.overlay;

public enum OverlayType {
    TYPE_TRANSFER, TYPE_LINE, TYPE_STATION, TYPE_NEARBY_TAXI, TYPE_TAXI_LOCATION,
    TYPE_METRO_LINE, TYPE_METRO_STATION, TYPE_BIKE_RENT, TYPE_BIKE_CARD, TYPE_AROUND, TYPE_NORMAL_PLACE;
}
