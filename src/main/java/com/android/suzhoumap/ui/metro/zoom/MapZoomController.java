package com.android.suzhoumap.ui.metro.zoom;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom, pan and fling on an ImageView through its image matrix. The scale stays between
 * MIN_SCALE and MAX_SCALE of the image's first size.
 */
public final class MapZoomController implements GestureCallback, View.OnTouchListener {

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 4.0f;
	/**
	 * A fling moves the image by this share of its release velocity (pixels per second).
	 */
	private static final float FLING_FACTOR = 0.1f;

	private ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final BaseGestureDetector detector;
	private float scale = 1.0f;

	public MapZoomController(ImageView imageView) {
		this.imageView = imageView;
		this.detector = new ScaleTouchDetector(imageView.getContext());
		this.detector.callback = this;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public void zoomAt(float scaleFactor, float x, float y) {
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		float factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, x, y);
		apply();
	}

	@Override
	public void pan(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		apply();
	}

	@Override
	public void fling(float x, float y, float velocityX, float velocityY) {
		// The detector passes negated velocities, so they are turned back here.
		matrix.postTranslate(-velocityX * FLING_FACTOR, -velocityY * FLING_FACTOR);
		apply();
	}

	private void apply() {
		if (imageView != null) {
			imageView.setImageMatrix(matrix);
			imageView.invalidate();
		}
	}

	/**
	 * Detaches from the image; later gestures do nothing.
	 */
	public void release() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView = null;
		}
	}
}
