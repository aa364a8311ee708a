/*
 * Posts new image bounds to the main thread. updateFrame boxes left, top, right and bottom into an
 * array and posts it wrapped in a FrameUpdateTask, so the change takes effect after the call
 * returns, not during it.
 */
package com.android.suzhoumap.ui.peccancy.dragimageview;

import android.os.Handler;
import android.os.Looper;

/**
 * 拖拽缩放宿主: 把计算好的新边框交给主线程上的DragImageView.
 */
final class DragImageHost {
	final DragImageView dragImageView;
	private final Handler handler = new Handler(Looper.getMainLooper());

	DragImageHost(DragImageView dragImageView) {
		this.dragImageView = dragImageView;
	}

	/** 按left, top, right, bottom更新图片边框 */
	final void updateFrame(int left, int top, int right, int bottom) {
		handler.post(new FrameUpdateTask(this, new Integer[] { left, top, right, bottom }));
	}
}
