/*
 * Callback with one no-argument method, onRefresh, for refresh notifications.
 */
package com.android.suzhoumap.ui.bike.view;

public interface RefreshListener {
    void onRefresh();
}
