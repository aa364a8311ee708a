/*
 * Holds a location reply: the full address, the list of nearby Poi records and an optional
 * RoadInfo, which can be set but has no getter.
 */
package com.android.suzhoumap.logic.poi2;

import java.io.Serializable;
import java.util.List;

public final class PoiInfo implements Serializable {

	private List pois;

	/**
	 * transient, so serialization skips the road and it is null after deserializing.
	 */
	private transient RoadInfo road;

	private String fullAddress;

	public final List getPois() {
		return this.pois;
	}

	public final void setPois(List pois) {
		this.pois = pois;
	}

	public final void setRoad(RoadInfo road) {
		this.road = road;
	}

	public final String getFullAddress() {
		return this.fullAddress;
	}

	public final void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
}
