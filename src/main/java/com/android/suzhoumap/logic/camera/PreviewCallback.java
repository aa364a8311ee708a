/*
 * Passes one preview frame to the handler set through CameraManager.requestPreviewFrame(), as a
 * message with the width in arg1, the height in arg2 and the frame bytes in obj.
 */
package com.android.suzhoumap.logic.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the waiting decoder, then forgets the handler.
 */
final class PreviewCallback implements Camera.PreviewCallback {
	private final CameraManager manager;
	private Handler handler;
	private int messageId;

	PreviewCallback(CameraManager manager) {
		this.manager = manager;
	}

	final void setHandler(Handler handler, int messageId) {
		this.handler = handler;
		this.messageId = messageId;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		Point resolution = manager.getCameraResolution();
		Handler target = handler;
		if (target != null && resolution != null) {
			target.obtainMessage(messageId, resolution.x, resolution.y, data).sendToTarget();
			// Cleared after sending, so one request yields one frame. While the resolution is
			// still unknown, the frame is dropped and the handler is kept.
			handler = null;
		}
	}
}
