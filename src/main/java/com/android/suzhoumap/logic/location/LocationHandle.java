package com.android.suzhoumap.logic.location;

/**
 * 位置监听句柄类
 */
public interface LocationHandle {

}
