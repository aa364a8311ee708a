/*
 * Declares an empty final class with no fields or methods.
 */
package com.android.suzhoumap.logic.placeholder;

public final class Placeholder {
}
