/*
 * Gallery subclass that enables static child transformations, records the horizontal center of its
 * padded content in centerX, and turns each fling into a left or right key press so the selection
 * steps by one item. onInterceptTouchEvent returns true, so the gallery takes touch gestures away
 * from its children. A Paint with a saturation color filter is built at construction, and rotation
 * and zoom limits are kept with plain getters and setters.
 */
package com.android.suzhoumap.ui.main.library;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryView extends Gallery {

	public GalleryView(Context context) {
		super(context);
		// Needed for Gallery to call getChildStaticTransformation for each child while drawing.
		setStaticTransformationsEnabled(true);
		initPaint();

	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		initPaint();

	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
		initPaint();
	}


	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	private int getCenterOfCoverflow() {
		// Center of the area inside the padding; e.g. width 720 with padding 20 left and 40 right
		// gives (720-60)/2+20 = 350.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// centerX is refreshed on every size change, so it holds 0 until the first layout.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// On API level 14 and above, the child is invalidated each time its transformation is
		// requested.
		if (Build.VERSION.SDK_INT >= 14) 
		{
			child.invalidate();
		}
		// Distance of the child's center from centerX, negative when the child lies left of
		// center.
		int offsetPos = child.getLeft() + child.getWidth() / 2 - centerX;
		int childWidth = child.getWidth();
		
		// Returning true tells Gallery to apply t, which this method leaves unchanged.
		return true;
	}

	private void initPaint() {
		paint = new Paint();
		colorMatrix = new ColorMatrix();
		// saturation starts at 0, so 1.0 passes the change check in setSaturation and installs the
		// first filter.
		setSaturation(1.0F);
	}

	public void setSaturation(float saturation) {
		// Skips rebuilding the filter when the value has not changed.
		if (saturation != this.saturation) {
			this.saturation = saturation;
			colorMatrix.setSaturation(saturation);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A rightward fling (e2 right of e1) becomes DPAD_LEFT, the previous item, and a leftward
		// one DPAD_RIGHT, so a fling moves one item instead of coasting.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		// Hover events are never intercepted and still reach the children.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepting hands every touch sequence to the gallery's own scroll and fling
		// handling.
		return true;
	}

	private Camera camera;
	private int maxRotationAngle;
	private int maxZoom;
	private float zoomFactor;
	private int centerX;

	private float baseRotation;
	private float saturation;
	private ColorMatrix colorMatrix;
	private Paint paint;
	

	{
		camera = new Camera();
		maxRotationAngle = 0;
		maxZoom = 0;
		zoomFactor = 0.3f;
		baseRotation = 0f;
	}
}
