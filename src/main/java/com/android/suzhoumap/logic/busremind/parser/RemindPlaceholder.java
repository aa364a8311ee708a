/*
 * Declares an empty final class with no fields or methods.
 */
package com.android.suzhoumap.logic.busremind.parser;

public final class RemindPlaceholder { }
