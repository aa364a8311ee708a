package com.android.suzhoumap;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the host: Robolectric's clock stands still while the main looper runs the messages due
 * now, so a scroll that re-posts itself until its Scroller reports the end (Gallery's fling) never
 * ends. Animation time here also moves on with real time, as it does on a device.
 */
@Implements(AnimationUtils.class)
public class AnimationClockShadow {
    private static final long REAL_START = System.nanoTime();

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + (System.nanoTime() - REAL_START) / 1000000L;
    }
}
