/*
 * Declares an empty final class with no fields or methods.
 */
package com.android.suzhoumap.logic.info.parser;

public final class WeatherInfoParser {
}
