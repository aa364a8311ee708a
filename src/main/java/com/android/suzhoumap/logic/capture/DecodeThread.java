/*
 * Runs a decoding thread with its own Looper. The constructor builds a ZXing hints table from the
 * requested formats, character set and result-point callback, and run creates the handler on this
 * thread. getHandler blocks on a latch until run has created the handler, so start must be called
 * before getHandler or the caller waits indefinitely.
 */
package com.android.suzhoumap.logic.capture;

import android.os.Handler;
import android.os.Looper;

import com.android.suzhoumap.ui.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {
  
  private final CaptureActivity activity;
  private final Hashtable hints;
  private Handler handler;
  private final CountDownLatch latch;

  DecodeThread(CaptureActivity activity,
               Vector<BarcodeFormat> decodeFormats,
               String characterSet,
               ResultPointCallback resultPointCallback) {
    
    this.activity = activity;
    latch = new CountDownLatch(1);
    hints = new Hashtable(3);
    
    // A null or empty format list falls back to the one-dimensional, QR code and Data Matrix
    // format lists combined.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = new Vector<BarcodeFormat>();
      decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
      decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
      decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
    }
    
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  final Handler getHandler() {
    try {
      latch.await();
    } catch (InterruptedException ie) {
    }
    return handler;
  }

  @Override
  public final void run() {
    Looper.prepare();
    handler = new CaptureHandler2(activity, hints);
    // Counted down only after handler is assigned, so getHandler returns once the handler exists.
    latch.countDown();
    Looper.loop();
  }
  
}
