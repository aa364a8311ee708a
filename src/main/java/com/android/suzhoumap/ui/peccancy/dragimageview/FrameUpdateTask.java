/*
 * Runnable that, when run, passes the four bounds entries in order to setFrame on the host's
 * dragImageView, applying a stored frame.
 */
package com.android.suzhoumap.ui.peccancy.dragimageview;

/**
 * 缩放更新视图框架任务
 */
final class FrameUpdateTask implements Runnable {
	final DragImageHost host;

	private final Integer[] bounds;

	FrameUpdateTask(DragImageHost host, Integer[] bounds) {
		this.host = host;
		this.bounds = bounds;
	}

	@Override
	public void run() {
		host.dragImageView.setFrame(bounds[0], bounds[1], bounds[2],
				bounds[3]);
	}

}
