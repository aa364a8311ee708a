/*
 * Holds the single SharedPrefsDb, built when this class is first initialized.
 */
package com.android.suzhoumap.util;

/**
 * 单例SharedPrefsDb
 */
final class PrefsHolder {
    static final SharedPrefsDb instance = new SharedPrefsDb();
}
