/*
 * Owns the one camera used for scanning and the geometry that links the screen to its preview
 * frames. init() creates the single instance, openDriver() opens the camera and configure() picks
 * the preview size. startPreview() must come first, because requestPreviewFrame() and
 * requestAutoFocus() do nothing without a running preview. Frames go one at a time through
 * PreviewCallback to a handler, and buildLuminanceSource() crops each frame to the viewfinder rect
 * scaled into preview coordinates. closeDriver() releases the camera and drops the cached rects,
 * so they are worked out again on the next open.
 */
package com.android.suzhoumap.logic.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera, runs its preview on the capture surface and hands single preview frames to
 * the decoder. The framing rect is the centre of the screen where the viewfinder is drawn.
 */
public final class CameraManager {
	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 480;
	private static final int MAX_FRAME_HEIGHT = 360;

	/**
	 * Created by the first init() call; get() returns null before that, and later init() calls
	 * keep the first context.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewCallback previewCallback;
	private final AutoFocusHandler autoFocusCallback;
	private Camera camera;
	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * Guards startPreview and stopPreview so each transition is sent to the camera once, and gates
	 * the frame and focus requests.
	 */
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
		this.previewCallback = new PreviewCallback(this);
		this.autoFocusCallback = new AutoFocusHandler();
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public final void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() returns null when the device has no back-facing camera.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			configure();
		}
	}

	public final void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public final void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public final void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback and both handlers stops a pending frame or focus
			// result from reaching a handler after the preview ends.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandlerAndMessage(null, 0);
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message (what, width, height, byte[] data). */
	public final void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public final void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandlerAndMessage(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// fixed-focus cameras refuse
			}
		}
	}

	/** Screen rectangle of the viewfinder; null until the camera is open. */
	public final Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			// Takes three quarters of each screen side, clamped to 240–480 wide and 240–360 high,
			// then caps it at the screen size and centres it. On a 1080x1920 screen this gives
			// 480x360 at left 300 and top 780, which is Rect(300, 780, 780, 1140).
			int width = clamp(screenResolution.x * 3 / 4, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
			int height = clamp(screenResolution.y * 3 / 4, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
			width = Math.min(width, screenResolution.x);
			height = Math.min(height, screenResolution.y);
			int left = (screenResolution.x - width) / 2;
			int top = (screenResolution.y - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/** A luminance source over the part of the preview frame behind the viewfinder. */
	public final CropLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			// Without a viewfinder rect, the whole frame is decoded.
			return new CropLuminanceSource(data, width, height, 0, 0, width, height);
		}
		return new CropLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
	}

	final Point getCameraResolution() {
		return cameraResolution;
	}

	private Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = getFramingRect();
			if (rect == null || cameraResolution == null) {
				return null;
			}
			// Copied so the cached screen rect stays unchanged. Each edge is scaled on its own
			// axis, with no rotation. With a 1920x1080 preview on a 1080x1920 screen, Rect(300,
			// 780, 780, 1140) becomes Rect(533, 438, 1386, 641) after integer division.
			rect = new Rect(rect);
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	private void configure() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenResolution = new Point(display.getWidth(), display.getHeight());
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size best = null;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			// the supported size closest to the screen's pixel count
			long target = (long) screenResolution.x * screenResolution.y;
			for (Camera.Size size : sizes) {
				// The comparison is strict, so on a tie the earlier size in the list is kept;
				// products are taken as long. On a 1080x1920 screen the target is 2,073,600, so a
				// 1920x1080 preview size matches exactly.
				if (best == null || Math.abs((long) size.width * size.height - target)
						< Math.abs((long) best.width * best.height - target)) {
					best = size;
				}
			}
		}
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
			camera.setParameters(parameters);
		}
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		// If the camera reports no preview size with a positive width, the screen resolution is
		// used, and the scaling in getFramingRectInPreview then leaves the rect unchanged.
		cameraResolution = previewSize != null && previewSize.width > 0
				? new Point(previewSize.width, previewSize.height) : new Point(screenResolution);
	}

	private static int clamp(int value, int min, int max) {
		return value < min ? min : (value > max ? max : value);
	}
}
