/*
 * Declares a class with only a private constant name and an empty constructor.
 */
package com.android.suzhoumap.logic.poi.parser;

public final class RegionHandler {

	private final String name = "RegionHandler";

	public RegionHandler() {
	}
}
