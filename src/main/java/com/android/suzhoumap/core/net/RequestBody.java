/*
 * Marker type with no methods, carried unchanged onto each HttpRequest.
 */
package com.android.suzhoumap.core.net;

public interface RequestBody {
}
