/*
 * Static helpers for the taxi screens: one maps a taxi type to a string resource id, and one turns
 * a location result into the text shown as the status.
 */
package com.android.suzhoumap.ui.hi_taxi;

import android.content.Context;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.location.LocationResult;

import java.util.concurrent.atomic.AtomicInteger;

public final class TaxiUtils {

    /**
     * 按类型取的文字资源
     */
    private static final int[] iconIds = new int[]{
            R.string.taxi_normal, R.string.taxi_special,
            R.string.unknow};
    private static AtomicInteger requestCounter = new AtomicInteger(0);

    public static int getIconId(int type) {
        // Types 0 and 1 select their own strings; any other value, such as -1 or 5, falls back to
        // the third entry.
        return (type >= 0) && (type < 2) ? iconIds[type] : iconIds[2];
    }

    public static String getStatusText(Context context, LocationResult result) {
        // Null result gives "location failed", a result without a POI gives "parse failed", and
        // otherwise the result's display name is returned.
        if (result == null) {
            return context.getResources().getString(R.string.location_failed);
        } else {
            if (result.getPoi() == null) {
                return context.getResources()
                        .getString(R.string.parse_failed);
            }
            return result.getDisplayName();
        }
    }
}
