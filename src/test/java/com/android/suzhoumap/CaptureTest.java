/*
 * Drives the QR scanner screen with no real camera. One test raises the preview surface, draws a
 * QR code into a luminance frame and pushes it through the shadow camera's preview callback, then
 * waits for the decoded text. The other runs the activity's pending inactivity close task
 * directly. Both reach private app state through field().
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.suzhoumap.logic.camera.CameraManager;
import com.android.suzhoumap.ui.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;

/** QR scan: one camera preview frame holding a QR code is decoded and shown; five idle minutes close it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {




    /**
     * Looks the field up only on the object's own runtime class, because getDeclaredField does not
     * search superclasses; an inherited field throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void aPreviewFrameWithAQrCodeShowsItsText() throws Exception {
        // Gives every media source a 100 ms duration and no preparation delay, since Robolectric's
        // media player rejects a data source that has no MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Tells each callback the activity registered that the surface exists; the camera fields
        // are read only after this.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        Camera camera = (Camera) field(CameraManager.get(), "camera");
        Point size = (Point) field(CameraManager.get(), "cameraResolution");
        // an NV21 frame: white luminance with the code in the middle, then the colour plane
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        int side = Math.min(size.x, size.y) / 3;
        BitMatrix code = new QRCodeWriter().encode("苏州公交 游1路", BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Centres the square: for 640x480 the side is 480 / 3 = 160, so left = 240 and top = 160.
        int left = (size.x - side) / 2;
        int top = (size.y - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Row-major index into the luminance plane; 0 paints each dark module black on
                    // the white fill.
                    frame[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        AppHost.until(() -> AppHost.shows(capture, "QR_CODE:苏州公交 游1路"));
    }

    @Test
    public void fiveIdleMinutesCloseTheScanner() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Two reflective hops, the activity's inactivityTimer and then its timeoutFuture, cast to
        // the RunnableScheduledFuture a ScheduledThreadPoolExecutor returns.
        RunnableScheduledFuture<?> close = (RunnableScheduledFuture<?>) field(field(capture, "inactivityTimer"), "timeoutFuture");
        long left = close.getDelay(TimeUnit.SECONDS);
        // getDelay counts down from 300 s, so the bound of 270 allows up to 30 s for setup.
        assertTrue("closes " + left + " s on", left > 270 && left <= 300);
        // what the timer's own thread runs once the five minutes are up
        close.run();
        assertTrue(capture.isFinishing());
    }
}
