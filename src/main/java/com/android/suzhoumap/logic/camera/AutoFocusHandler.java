/*
 * Passes the camera's asynchronous auto-focus result to a Handler. A caller registers a Handler
 * and message id with setHandlerAndMessage before focusing, and completion is posted as a Boolean
 * message. The handler is cleared after one delivery, so each focus cycle needs a new
 * registration.
 */
package com.android.suzhoumap.logic.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Save the message and callback for auto-focus async
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();
    private Handler handler;
    private int messageId;

    final void setHandlerAndMessage(Handler aHandler, int aMessageId) {
        this.handler = aHandler;
        this.messageId = aMessageId;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // A local copy makes the null check and the send use the same reference.
        Handler aHandler = handler;
        if (aHandler != null) {
            Message message = aHandler.obtainMessage(messageId, Boolean.valueOf(success));
            // Deliver the focus result after 1500 ms, then forget the handler
            aHandler.sendMessageDelayed(message, 1500L);
            // After this, a further callback without re-registration only logs.
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
