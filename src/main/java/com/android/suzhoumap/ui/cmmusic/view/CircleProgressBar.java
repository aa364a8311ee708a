/*
 * Draws a round play button that turns into a progress ring with a stop square while playing. init
 * sizes everything from a 35 dp square and builds the paints and the play triangle once. onDraw
 * picks the picture from stopped and progress. setStop, toggleStop and setProgress change that
 * state and call invalidate to redraw.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.suzhoumap.R;

/** 表示圆形进度条的界面组件。 */
public class CircleProgressBar extends View {

	/**
	 * Fraction of playback done. A value of 0 draws no red arc, and 1 or more draws the full red
	 * ring.
	 */
	private float progress;

	private boolean stopped = true;

	private float size;

	private float barSize;

	private float triangleSize;

	private RectF arcBounds;

	private Paint ringPaint;

	private Paint iconPaint;

	private Paint circlePaint;

	private Path playPath;

	/*
	 * (non-Javadoc)
	 * @see android.view.View#View(android.content.Context)
	 */
	public CircleProgressBar(Context context) {
		super(context);
		init();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
	 */
	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
	 */
	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Converts 35 dp to pixels with a rounding offset; at density 2, size is 70.5 px, barSize
		// is 17.625 px and each stroke is 7.05 px. Drawing uses fixed coordinates from this value,
		// not the view's measured size.
		size = getContext().getResources().getDisplayMetrics().density * 35.0F + 0.5F;
		barSize = size / 4;
		triangleSize = (float) (barSize * 3 / (4 * Math.cos(30)));

		ringPaint = new Paint();
		ringPaint.setColor(getResources().getColor(R.color.red));
		ringPaint.setStrokeWidth(size / 10);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);

		iconPaint = new Paint();
		iconPaint.setColor(getResources().getColor(R.color.red));
		iconPaint.setStrokeWidth(size / 10);
		iconPaint.setAntiAlias(true);

		playPath = new Path();
		// The triangle's left edge sits one third of its width left of centre and its tip two
		// thirds right, so its centroid lands on the view centre. Its height is barSize.
		playPath.moveTo(size / 2 - (float) (triangleSize * Math.cos(30) / 3), size / 2 - barSize / 2);
		playPath.lineTo(size / 2 - (float) (triangleSize * Math.cos(30) / 3), size / 2 + barSize / 2);
		playPath.lineTo(size / 2 + (float) (2 * triangleSize * Math.cos(30) / 3), size / 2);
		playPath.close();

		circlePaint = new Paint();
		circlePaint.setColor(getResources().getColor(R.color.gray));
		circlePaint.setStrokeWidth(size / 10);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		
		// Inset by one stroke width so the arc lines up with the circles of radius size/2 -
		// size/10.
		arcBounds = new RectF(0 + size / 10, 0 + size / 10, size - size / 10, size - size / 10);
	}

	/* 绘制进度条，包括进度圆环和中间的播放/暂停图标。 */
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0);
		// Stopped shows a full red ring and the play triangle.
		if (stopped) {
			canvas.drawCircle(size / 2, size / 2, size / 2 - size / 10, ringPaint);
			canvas.drawPath(playPath, iconPaint);
		} else {
			if (progress < 1) {
				// The arc starts at -90 degrees, the top, and sweeps clockwise over a gray full
				// ring. Progress 0.25 gives 90 degrees, ending at three o'clock.
				float degree = progress * 360;
				canvas.drawCircle(size / 2, size / 2, size / 2 - size / 10, circlePaint);
				canvas.drawArc(arcBounds, -90, degree, false, ringPaint);
			} else {
				canvas.drawCircle(size / 2, size / 2, size / 2 - size / 10, ringPaint);
			}
			// Stop square of side barSize, centred in the view.
			canvas.drawRect(size / 2 - barSize / 2, size / 2 - barSize / 2, size / 2 + barSize / 2, size / 2 + barSize / 2, iconPaint);
		}
	}

	/**
	 * 设置进度条的停止状态。
	 * 
	 * @param flag 输入参数。
	 */
	public synchronized void setStop(boolean flag) {
		stopped = flag;
		invalidate();
	}

	/**
	 * 更改进度条的停止状态。
	 * 
	 * @return 更改后的停止状态。
	 */
	public synchronized final boolean toggleStop() {
		// Returns the new state, so false means the bar now shows playback. The list listeners use
		// this to decide between playing and pausing.
		stopped = !stopped;
		invalidate();
		return stopped;
	}

	/**
	 * 更新进度条的进度值，并重绘进度条。
	 * 
	 * @param value 输入参数。
	 */
	public synchronized void setProgress(float value) {
		progress = value;
		invalidate();
	}
}
