package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Item View引用
 */
final class ViewHolder {

	final FavoriteAdapter adapter;
	/** Item内容布局 */
	RelativeLayout contentLayout;
	/** 头部图标 */
	ImageView topIcon;
	/** 尾部图标 */
	ImageView bottomIcon;
	/** 箭头分隔 */
	View divider;
	/** 上移 */
	ImageView arrowUpIcon;
	/** 下移 */
	ImageView arrowDownIcon;
	/** 状态文本 */
	TextView statusView;
	/** 站点名称文本 */
	TextView stationNameView;
	/** 站点代码 */
	TextView stationCodeView;
	/** 发车时间 */
	TextView startTimeView;
	/** 路线文本 */
	TextView lineView;
	/** 距离文本 */
	TextView distanceView;
	/** 地址文本 */
	TextView addressView;
	/** 地图按钮 */
	ImageView mapIcon;
	/** 刷新按钮 */
	ImageView deleteIcon;

	/**
	 * One holder is created per row view and stored as its tag. Its fields are filled in
	 * bindItemView, and deleteIcon holds the refresh button.
	 */
	ViewHolder(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
}
