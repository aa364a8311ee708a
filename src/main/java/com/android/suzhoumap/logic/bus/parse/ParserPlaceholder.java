/*
 * Declares an empty final class with no members.
 */
package com.android.suzhoumap.logic.bus.parse;

public final class ParserPlaceholder {
}
