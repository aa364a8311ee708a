package com.android.suzhoumap.logic.location;

/**
 * Two lifecycle hooks, onStart2 and onStop2, taking no arguments.
 */
public interface LocationObserver {
    void onStart2();

    void onStop2();
}
