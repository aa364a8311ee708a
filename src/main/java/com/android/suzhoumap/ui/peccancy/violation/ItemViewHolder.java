/*
 * Holds the child views of one expandable violation row for ViolationItemAdapter; the holder is
 * both the row view's tag and the expandable layout's tag, letting ItemClickListener reach the
 * photo and arrow of the clicked row.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {

	public TextView titleView;
	
	/**
	 * 违章地点
	 */
	public TextView placeView;
	
	/**
	 * 罚款总额
	 */
	public TextView amountView;
	
	/**
	 * 违章时间
	 */
	public TextView timeView;
	
	/**
	 * 错误提示
	 */
	public TextView messageView;
	
	/**
	 * 违章车辆图片
	 */
	ImageView photoView;
	
	RelativeLayout expandLayout;
	
	ImageView arrowIcon;
	
	/**
	 * 违章车辆地址
	 */
	public TextView addressView;
	
	/**
	 * 处理状态
	 */
	public TextView statusView;
	
	View dividerView;
}
