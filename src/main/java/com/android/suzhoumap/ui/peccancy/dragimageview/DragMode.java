package com.android.suzhoumap.ui.peccancy.dragimageview;

/**
* 
* @描述  触摸模式
*/
enum DragMode {
	/** 无状态 */
	NONE, 
	/** 拖动 */
	DRAG, 
	/** 缩放 */
	ZOOM;
}
