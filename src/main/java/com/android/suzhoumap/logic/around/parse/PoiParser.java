package com.android.suzhoumap.logic.around.parse;

/**
 * Parser marker for POI answers; PoiRequest parses the JSON itself.
 */
public final class PoiParser {
}
