package com.android.suzhoumap.ui.poi;

/**
 * @描述 POI界面类型
 */
public enum PoiType {

	/** 公共站点 */
	BUS_STATION, METRO_STATION
}
