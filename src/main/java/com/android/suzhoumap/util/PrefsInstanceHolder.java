/*
 * Caches SharedPrefsDb.getInstance(), so this is the same object PrefsHolder holds.
 */
package com.android.suzhoumap.util;

/**
 * SharedPrefsDb的实例对象
 */
final class PrefsInstanceHolder {
    public static final SharedPrefsDb instance = SharedPrefsDb.getInstance();
}
