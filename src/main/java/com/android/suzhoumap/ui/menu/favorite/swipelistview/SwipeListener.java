/*
 * Callback contract with open and close methods that each receive the SwipeLayout involved, plus a
 * reset that takes no arguments.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

public interface SwipeListener {
    void onClose(SwipeLayout swipeLayout);

    void onOpen(SwipeLayout swipeLayout);

    void onReset();
}
