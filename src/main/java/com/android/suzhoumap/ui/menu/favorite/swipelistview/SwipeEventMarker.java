/*
 * Empty interface that declares no methods; it only names a type.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

public interface SwipeEventMarker {
}
