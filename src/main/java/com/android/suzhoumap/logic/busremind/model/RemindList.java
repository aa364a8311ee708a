/*
 * Wraps a raw List of reminders; RemindParser stores its parsed RemindInfo list here.
 */
package com.android.suzhoumap.logic.busremind.model;

import java.util.List;

public final class RemindList {
    private List remindList;

    public final List getRemindList() {
        return remindList;
    }

    public final void setRemindList(final List remindList) {
        this.remindList = remindList;
    }
}
