/*
 * Orders Stand objects by update time, newest first.
 */
package com.android.suzhoumap.ui.bus;

import java.util.Comparator;

import com.android.suzhoumap.logic.collect.model.Stand;

final class DistanceComparator implements Comparator {
    final BusActivity activity;

    DistanceComparator(BusActivity busActivity) {
        this.activity = busActivity;
    }

    /**
     * Example: s1 at 9 and s2 at 5 returns -1, so the later time sorts first. Equal times return
     * 0.
     */
    public final int compare(Object st1, Object st2) {
        Stand s1 = (Stand) st1;
        Stand s2 = (Stand) st2;
        if (s1.getUpdateTime() < s2.getUpdateTime()) {
            return 1;
        }
        if (s1.getUpdateTime() > s2.getUpdateTime()) {
            return -1;
        }
        return 0;
    }
}
