/*
 * Drives the scan loop on the thread that creates it. The constructor starts DecodeThread and the
 * camera preview, then asks for the first frame. Each decode_failed reply asks for another frame,
 * while decode_succeeded hands the result to the activity and halts the loop until restart_preview
 * arrives. The state field gates these steps; quit() stops the preview and the decode thread.
 */
package com.android.suzhoumap.logic.capture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.camera.CameraManager;
import com.android.suzhoumap.ui.zxing.CaptureActivity;
import com.android.suzhoumap.ui.zxing.view.ViewfinderCallback;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Main-thread side of scanning: asks the camera for frames and focus, passes frames to the decode
 * thread and shows a decoded result in the activity.
 */
public final class CaptureHandler extends Handler {
	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private ScanState state;

	public CaptureHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderCallback(activity.getViewfinderView()));
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode() pass its guard for the first frame.
		state = ScanState.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// keep focusing while scanning
			if (state == ScanState.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			state = ScanState.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(CaptureHandler2.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			// nothing found: decode the next frame
			state = ScanState.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		}
	}

	public final void quit() {
		state = ScanState.DONE;
		CameraManager.get().stopPreview();
		// Tells the decode thread's looper to quit; the join waits at most 500 ms for the thread
		// to end.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Results already queued by the decode thread are removed, so none reach the activity
		// after quit.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Acts only after a success or at construction; a restart_preview that arrives while
		// scanning is ignored, so no second frame request is made.
		if (state == ScanState.SUCCESS) {
			state = ScanState.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}
}
