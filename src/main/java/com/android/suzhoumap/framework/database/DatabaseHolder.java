/*
 * Creates the single DatabaseManager the first time INSTANCE is read.
 */
package com.android.suzhoumap.framework.database;

final class DatabaseHolder {
    static final DatabaseManager INSTANCE = new DatabaseManager();
}
