/*
 * Gives callers the shared SharedPrefsDb instance held by PrefsInstanceHolder.
 */
package com.android.suzhoumap.util;

@Deprecated
public final class PrefsAccessor {

    public static SharedPrefsDb getPrefs() {
        return PrefsInstanceHolder.instance;
    }
}
