/*
 * Declares an empty final class that holds no state and defines no behaviour.
 */
package com.android.suzhoumap.logic.parser;

public final class PlaceholderD {
}
