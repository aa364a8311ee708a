/*
 * Enum with one constant naming a generic location failure.
 */
package com.android.suzhoumap.logic.location;

/**
 * 定位错误常量类
 */
public enum LocationError {
    ERROR_LOCATION_ERROR;
}
