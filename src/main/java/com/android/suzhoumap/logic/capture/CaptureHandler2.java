/*
 * Decodes preview frames on the decode thread's looper. A decode message carries the frame bytes
 * and its size. decode() crops the frame to the viewfinder through CameraManager, binarizes it and
 * runs MultiFormatReader on it. It then posts to the activity's handler either decode_succeeded,
 * with the Result and a bitmap of the crop, or decode_failed. A quit message stops the looper of
 * the thread this handler runs on.
 */
package com.android.suzhoumap.logic.capture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.camera.CameraManager;
import com.android.suzhoumap.logic.camera.CropLuminanceSource;
import com.android.suzhoumap.ui.zxing.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decode-thread side of scanning: decodes one preview frame and reports success (with the
 * scanned area as a bitmap) or failure to the activity's handler.
 */
final class CaptureHandler2 extends Handler {
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader;

	CaptureHandler2(CaptureActivity activity, Hashtable hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		CropLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Reset after every attempt, so reader state from one frame does not carry into the
			// next.
			multiFormatReader.reset();
		}
		Handler handler = activity.getHandler();
		// With no activity handler the result is dropped and no further frame is requested, so
		// scanning stops here.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// Stored under the key that CaptureHandler reads back when it handles
			// decode_succeeded.
			bundle.putParcelable(BARCODE_BITMAP, source.renderBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}
}
