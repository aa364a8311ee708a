/*
 * Lets the user drag the image with one finger and pinch it with two. Each touch event is turned
 * into new view bounds, which DragImageHost posts to the main thread. mode tracks the gesture:
 * DOWN starts a drag, and a second finger starts a zoom measured against the bounds and finger
 * spacing captured at that moment.
 */
package com.android.suzhoumap.ui.peccancy.dragimageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片控件 (违章大图).
 */
public class DragImageView extends ImageView {
	private Activity mActivity;
	private final DragImageHost host;
	private DragMode mode = DragMode.NONE;
	/** 单指拖动的上一个触点 */
	private float lastX, lastY;
	/** 双指开始时的距离与边框 */
	private float startDistance;
	private int startLeft, startTop, startRight, startBottom;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		host = new DragImageHost(this);
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = DragMode.DRAG;
			// Raw screen coordinates stay steady while the view itself moves; view-relative ones
			// would shift under the finger.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				mode = DragMode.ZOOM;
				startDistance = spacing(event);
				startLeft = getLeft();
				startTop = getTop();
				startRight = getRight();
				startBottom = getBottom();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DragMode.DRAG) {
				int dx = (int) (event.getRawX() - lastX);
				int dy = (int) (event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
				host.updateFrame(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
			} else if (mode == DragMode.ZOOM && event.getPointerCount() >= 2 && startDistance > 10f) {
				float scale = spacing(event) / startDistance;
				// 以原边框中心缩放, 限制在0.5到4倍之间
				scale = Math.max(0.5f, Math.min(4f, scale));
				int cx = (startLeft + startRight) / 2;
				int cy = (startTop + startBottom) / 2;
				int halfW = (int) ((startRight - startLeft) * scale / 2);
				int halfH = (int) ((startBottom - startTop) * scale / 2);
				host.updateFrame(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting either finger ends the zoom, and dragging does not resume until the next DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = DragMode.NONE;
			break;
		}
		// Returning true keeps this view receiving every later event of the gesture.
		return true;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
