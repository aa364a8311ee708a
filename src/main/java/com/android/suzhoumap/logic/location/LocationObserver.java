package com.android.suzhoumap.logic.location;

/**
 * Told by BaseActivity.applyLocation how locating stands: onLocating while a request is under way,
 * onLocationReady once its result is in (AppDroid.currentLocation may still be null).
 */
public interface LocationObserver {
    void onLocationReady();

    void onLocating();
}
