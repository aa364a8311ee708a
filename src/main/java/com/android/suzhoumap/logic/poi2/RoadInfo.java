/*
 * Holds a road's intersection, name, turn direction and whole-number distance, set by
 * PoiInfoHandler through setters only. It does not implement Serializable, and PoiInfo marks its
 * road field transient.
 */
package com.android.suzhoumap.logic.poi2;

public final class RoadInfo {

	private String intersection;

	private String roadName;

	private String turnDirection;

	private int distance;

	final PoiInfo info;

	public RoadInfo(final PoiInfo poiInfo) {
		this.info = poiInfo;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final void setIntersection(String intersection) {
		this.intersection = intersection;
	}

	public final void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public final void setTurnDirection(String turnDirection) {
		this.turnDirection = turnDirection;
	}
}
