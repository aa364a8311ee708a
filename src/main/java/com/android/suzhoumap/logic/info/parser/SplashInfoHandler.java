/*
 * Declares a class whose only state is a fixed tag string set by its constructor.
 */
package com.android.suzhoumap.logic.info.parser;

public final class SplashInfoHandler {
	private final String tag;

	public SplashInfoHandler() {
		this.tag = "SplashInfoHandler";
	}
}
