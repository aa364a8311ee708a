package com.android.suzhoumap.logic.location;

/**
 * Both locators report through this callback. provider is "baidu" or a platform provider name.
 */
public interface LocationCallback {
	/**
	 * 定位成功时回调
	 * 
	 * @param location 定位结果
	 * @param provider 定位来源
	 */
	void onLocationFound(LocationResult location, String provider);

	/**
	 * 定位失败时回调
	 */
	void onLocationError();
}
