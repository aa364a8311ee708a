/*
 * Kinds of nearby place. Each one picks a title and a query key in AroundMapActivity.
 */
package com.android.suzhoumap.ui.around;

public enum AroundType {
	MOBILE_HOME, BUS_STATION, BIKE_RENT, GAS_STATION, FEATURE_SPOT, PARKING_LOT, TAXI_STATION, BANK, FOUR_S
}
