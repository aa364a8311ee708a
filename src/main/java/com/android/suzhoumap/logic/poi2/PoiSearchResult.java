/*
 * Serializable container for a search: the query text, a raw list of results, and a total stored
 * independently of the list's size.
 */
package com.android.suzhoumap.logic.poi2;

import java.io.Serializable;
import java.util.List;

public final class PoiSearchResult implements Serializable {

	private List pois;

	private String query;

	private int total;

	public final String getQuery() {
		return this.query;
	}

	public final void setQuery(String query) {
		this.query = query;
	}

	public final int getTotal() {
		return this.total;
	}

	public final void setTotal(int totalItems) {
		this.total = totalItems;
	}

	public final List getPois() {
		return this.pois;
	}

	public final void setPois(List pois) {
		this.pois = pois;
	}
}
