/*
 * Marker type for a share destination. share passes it to ShareManager, and showShare passes null.
 */
package com.android.suzhoumap.ui.basic;

public interface ShareTarget {
}
